/*
 * Binds the views of a TagDetails activity into its fields by resource id and attaches click
 * handlers: the settings button runs viewSearch and the close button runs closeSearch. bind finds
 * each view in the given source, casts it to the field's type and stores it on the target. It
 * keeps the two clickable views in an InnerUnbinder. That unbinder later nulls the same fields and
 * removes both listeners, and it can be used only once.
 */
package com.valrelio.valrelio.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valrelio.valrelio.R;

public class TagDetails$$ViewBinder<T extends TagDetails> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws an exception naming the field when the id is absent, so the layout
    // must contain every id bound here.
    target.mValrelioHeader = finder.castView(finder.<View>findRequiredView(source, R.id.valrelioHeader, "field 'mValrelioHeader'"), R.id.valrelioHeader, "field 'mValrelioHeader'");
    target.mHeaderTitle = finder.castView(finder.<View>findRequiredView(source, R.id.headerTitle, "field 'mHeaderTitle'"), R.id.headerTitle, "field 'mHeaderTitle'");
    target.blogList = finder.castView(finder.<View>findRequiredView(source, R.id.blogList, "field 'blogList'"), R.id.blogList, "field 'blogList'");
    View view;
    view = finder.<View>findRequiredView(source, R.id.settingsBtn, "field 'settingsBtn' and method 'viewSearch'");
    target.settingsBtn = finder.castView(view, R.id.settingsBtn, "field 'settingsBtn'");
    // The view is also held on the unbinder, so unbind can still detach this listener after the
    // target's field has been nulled.
    unbinder.settingsBtnView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a fast double
    // tap runs viewSearch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.viewSearch();
      }
    });
    target.settingIcon = finder.castView(finder.<View>findRequiredView(source, R.id.settingsLogo, "field 'settingIcon'"), R.id.settingsLogo, "field 'settingIcon'");
    target.searchHolder = finder.castView(finder.<View>findRequiredView(source, R.id.searchHolder, "field 'searchHolder'"), R.id.searchHolder, "field 'searchHolder'");
    target.search = finder.castView(finder.<View>findRequiredView(source, R.id.search, "field 'search'"), R.id.search, "field 'search'");
    // The close button has no field on the target. Only its listener is bound, and the unbinder is
    // the only holder of the view.
    view = finder.<View>findRequiredView(source, R.id.closeBtn, "method 'closeSearch'");
    unbinder.closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.closeSearch();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TagDetails> implements Unbinder {
    private T target;

    View settingsBtnView;

    View closeBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because target is set to null after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears every field that bind set and detaches both click listeners, so the views no longer
     * call back into the activity.
     */
    protected void unbind(T target) {
      target.mValrelioHeader = null;
      target.mHeaderTitle = null;
      target.blogList = null;
      settingsBtnView.setOnClickListener(null);
      target.settingsBtn = null;
      target.settingIcon = null;
      target.searchHolder = null;
      target.search = null;
      closeBtnView.setOnClickListener(null);
    }
  }
}
