/*
 * Looks up the discount, subtotal and total text views by id in the source and assigns them to the
 * holder's fields, then returns an unbinder that later sets the same three fields back to null.
 */
package com.valrelio.valrelio.cellHolders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valrelio.valrelio.R;

/**
 * Binding for CartInfoHolder. Every view is required.
 */
public class CartInfoHolder$$ViewBinder<T extends CartInfoHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first and given the target, so it can clear these fields when unbind is called.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.discountText, "field 'discountText'");
    target.discountText = (TextView) finder.castView(view, R.id.discountText, "field 'discountText'");
    view = finder.findRequiredView(source, R.id.subTotalText, "field 'subTotalText'");
    target.subTotalText = (TextView) finder.castView(view, R.id.subTotalText, "field 'subTotalText'");
    view = finder.findRequiredView(source, R.id.totalText, "field 'totalText'");
    target.totalText = (TextView) finder.castView(view, R.id.totalText, "field 'totalText'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CartInfoHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after the first call, so a second unbind throws instead of clearing the
      // fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.discountText = null;
      target.subTotalText = null;
      target.totalText = null;
    }
  }
}
