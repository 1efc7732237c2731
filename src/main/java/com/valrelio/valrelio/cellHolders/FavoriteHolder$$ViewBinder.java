/*
 * Wires a FavoriteHolder to its row layout. bind looks up the price, title and round image views
 * by id, stores them in the holder's fields, and puts a debounced click listener on the options
 * view that calls favoritesOptions. It returns an InnerUnbinder that keeps the clicked view, so
 * unbind can later null the three fields and detach the listener. Each lookup is required, so a
 * layout missing any of the four ids fails at bind time instead of leaving a null field.
 */
package com.valrelio.valrelio.cellHolders;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valrelio.valrelio.R;

public class FavoriteHolder$$ViewBinder<T extends com.valrelio.valrelio.cellHolders.FavoriteHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.productPrice = finder.castView(finder.findRequiredView(source, R.id.productPrice, "field 'productPrice'"), R.id.productPrice, "field 'productPrice'");
    target.productTitle = finder.castView(finder.findRequiredView(source, R.id.productTitle, "field 'productTitle'"), R.id.productTitle, "field 'productTitle'");
    // The image field is bound to the view with id circleImageView, not to an id named after the
    // field.
    target.productImage = finder.castView(finder.findRequiredView(source, R.id.circleImageView, "field 'productImage'"), R.id.circleImageView, "field 'productImage'");
    view = finder.findRequiredView(source, R.id.favoritesOption, "method 'favoritesOptions'");
    unbinder.view2131230895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.favoritesOptions();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.valrelio.valrelio.cellHolders.FavoriteHolder> implements Unbinder {
    private T target;

    View view2131230895;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws, because target is nulled after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.productPrice = null;
      target.productTitle = null;
      target.productImage = null;

      view2131230895.setOnClickListener(null);
    }
  }
}
