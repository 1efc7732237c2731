/*
 * Binds the CollectionProducts activity's views by resource id into its fields, and wires the
 * settings button to filterClicked through a debouncing click listener. bind looks up each
 * required view, casts it into the target's field, and keeps the settings button view in the
 * returned unbinder so its listener can be removed later. The returned InnerUnbinder should have
 * unbind called once the views are no longer used; it nulls the same fields and drops the click
 * listener, and a second call throws.
 */
package com.valrelio.valrelio.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valrelio.valrelio.R;

public class CollectionProducts$$ViewBinder<T extends CollectionProducts> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so the settings button view can be stored in it
    // during binding; createUnbinder lets a subclass supply its own unbinder.
    InnerUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.valrelioHeader, "field 'mValrelioHeader'");
    target.mValrelioHeader = finder.castView(view, R.id.valrelioHeader, "field 'mValrelioHeader'");
    view = finder.findRequiredView(source, R.id.headerTitle, "field 'mHeaderTitle'");
    target.mHeaderTitle = finder.castView(view, R.id.headerTitle, "field 'mHeaderTitle'");
    view = finder.findRequiredView(source, R.id.collectionProductsList, "field 'mCollectionProductsList'");
    target.mCollectionProductsList = finder.castView(view, R.id.collectionProductsList, "field 'mCollectionProductsList'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.brandLogo, "field 'mBrandLogo'");
    target.mBrandLogo = finder.castView(view, R.id.brandLogo, "field 'mBrandLogo'");
    // The description names both the field and the click method, so an error about a missing view
    // covers both bindings that depend on it.
    view = finder.findRequiredView(source, R.id.settingsBtn, "field 'settingsBtn' and method 'filterClicked'");
    target.settingsBtn = finder.castView(view, R.id.settingsBtn, "field 'settingsBtn'");
    viewBinding.settingsBtnView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a fast double tap opens one sort dialog rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.settingsLogo, "field 'settingsLogo'");
    target.settingsLogo = finder.castView(view, R.id.settingsLogo, "field 'settingsLogo'");
    return viewBinding;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CollectionProducts> implements Unbinder {
    private T target;

    View settingsBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is set to null after the first unbind, so a repeated
      // call throws instead of clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mValrelioHeader = null;
      target.mHeaderTitle = null;
      target.mCollectionProductsList = null;
      target.loadingView = null;
      target.mBrandLogo = null;
      target.settingsBtn = null;
      target.settingsLogo = null;

      // Uses the view stored during bind, because target.settingsBtn was nulled just above.
      settingsBtnView.setOnClickListener(null);
    }
  }
}
