/*
 * Wires a SearchHolder to its search bar layout. bind finds the bar's container, the text input
 * and the icon by id, casts each to its field's type and stores it on the holder. No listeners are
 * attached, so the unbinder only nulls the three fields, and a second unbind throws
 * IllegalStateException.
 */
package com.valrelio.valrelio.cellHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valrelio.valrelio.R;

public class SearchHolder$$ViewBinder<T extends SearchHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.searchBarHolder, "field 'mSearchBarHolder'");
    target.mSearchBarHolder = (RelativeLayout) finder.castView(view, R.id.searchBarHolder, "field 'mSearchBarHolder'");
    view = finder.findRequiredView(source, R.id.searchBar, "field 'mSearchBar'");
    // The input in the layout must be a CustomEditTextView, or the cast check fails with this
    // field named in the message.
    target.mSearchBar = (CustomEditTextView) finder.castView(view, R.id.searchBar, "field 'mSearchBar'");
    view = finder.findRequiredView(source, R.id.searchIcon, "field 'mSearchIcon'");
    target.mSearchIcon = (ImageView) finder.castView(view, R.id.searchIcon, "field 'mSearchIcon'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SearchHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mSearchBarHolder = null;
      target.mSearchBar = null;
      target.mSearchIcon = null;
    }
  }
}
