/*
 * Wires the cart screen's views into a CartFragment and later releases them. bind looks up each
 * required view by id, casts it into the matching target field, and attaches debounced click
 * listeners that call checkoutOnTheWeb and continueToCheckout. The two clicked views are kept on
 * the InnerUnbinder that bind returns. Calling unbind on it nulls every field and removes both
 * listeners, and it may be called only once.
 */
package com.valrelio.valrelio.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valrelio.valrelio.R;

public class CartFragment$$ViewBinder<T extends com.valrelio.valrelio.fragments.CartFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    CartFragment$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the description string when the id is absent, so every listed
    // view must exist in the inflated layout. For click targets the string also names the method,
    // so the error points at the right member.
    view = finder.findRequiredView(source, R.id.cartList, "field 'cartList'");
    target.cartList = finder.castView(view, R.id.cartList, "field 'cartList'");
    view = finder.findRequiredView(source, R.id.cartHolder, "field 'cartHolder'");
    target.cartHolder = finder.castView(view, R.id.cartHolder, "field 'cartHolder'");
    view = finder.findRequiredView(source, R.id.noItemsView, "field 'noItemsView'");
    target.noItemsView = finder.castView(view, R.id.noItemsView, "field 'noItemsView'");
    view = finder.findRequiredView(source, R.id.shoppingCart, "field 'shoppingCart'");
    target.shoppingCart = finder.castView(view, R.id.shoppingCart, "field 'shoppingCart'");
    view = finder.findRequiredView(source, R.id.addToCartBtnHolder, "field 'addToCartBtnHolder'");
    target.addToCartBtnHolder = finder.castView(view, R.id.addToCartBtnHolder, "field 'addToCartBtnHolder'");
    view = finder.findRequiredView(source, R.id.shoppingText, "field 'shoppingText'");
    target.shoppingText = finder.castView(view, R.id.shoppingText, "field 'shoppingText'");
    view = finder.findRequiredView(source, R.id.initialLoader, "field 'initialLoader'");
    target.initialLoader = finder.castView(view, R.id.initialLoader, "field 'initialLoader'");
    view = finder.findRequiredView(source, R.id.loadingText, "field 'loadingText'");
    target.loadingText = finder.castView(view, R.id.loadingText, "field 'loadingText'");
    view = finder.findRequiredView(source, R.id.checkoutWeb, "field 'checkoutWeb' and method 'checkoutOnTheWeb'");
    target.checkoutWeb = finder.castView(view, R.id.checkoutWeb, "field 'checkoutWeb'");
    // The unbinder keeps the view itself rather than relying on the fragment field, so it can
    // still reach the view to drop its listener during unbind.
    unbinder.checkoutWebView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkoutOnTheWeb();
      }
    });
    // The addToCartBtn id backs the field named checkoutBtn, and a click on it runs
    // continueToCheckout.
    view = finder.findRequiredView(source, R.id.addToCartBtn, "field 'checkoutBtn' and method 'continueToCheckout'");
    target.checkoutBtn = finder.castView(view, R.id.addToCartBtn, "field 'checkoutBtn'");
    unbinder.addToCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueToCheckout();
      }
    });
    view = finder.findRequiredView(source, R.id.paymentLoader, "field 'paymentLoader'");
    target.paymentLoader = finder.castView(view, R.id.paymentLoader, "field 'paymentLoader'");
    return unbinder;
  }

  /**
   * Overridable hook that creates the unbinder which bind fills with views and returns.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target and the two views that carry click listeners until unbind runs.
   */
  protected static class InnerUnbinder<T extends com.valrelio.valrelio.fragments.CartFragment> implements Unbinder {
    private T target;

    View checkoutWebView;

    View addToCartView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the already-unbound flag. It is nulled after the first unbind, so a
      // second call throws instead of touching a released fragment.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.cartList = null;
      target.cartHolder = null;
      target.noItemsView = null;
      target.shoppingCart = null;
      target.addToCartBtnHolder = null;
      target.shoppingText = null;
      target.initialLoader = null;
      target.loadingText = null;
      // Listeners are removed through the views kept at bind time, so a click arriving after
      // unbind no longer calls into the fragment.
      checkoutWebView.setOnClickListener(null);
      target.checkoutWeb = null;
      addToCartView.setOnClickListener(null);
      target.checkoutBtn = null;
      target.paymentLoader = null;
    }
  }
}
