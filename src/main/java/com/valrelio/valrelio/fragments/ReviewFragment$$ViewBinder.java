/*
 * Connects a ReviewFragment to its inflated views. bind looks up each view id in source through
 * the Finder, casts it to the field's type, stores it on the target and wires the shipping
 * handle's click to chooseShippingLine. It returns an InnerUnbinder holding the target and the
 * shipping handle view. That unbinder's unbind later nulls every bound field and removes the click
 * listener, and it may be called once per bind.
 */
package com.valrelio.valrelio.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valrelio.valrelio.R;

public class ReviewFragment$$ViewBinder<T extends ReviewFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so the click-bearing view can be recorded on it while binding
    // proceeds.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with the description text in its message when the id is absent from
    // source, and castView fails the same way when the view's class does not match the field, so a
    // layout lacking any of these ids cannot bind.
    target.reviewList = finder.castView(finder.findRequiredView(source, R.id.reviewList, "field 'reviewList'"), R.id.reviewList, "field 'reviewList'");
    target.shippingInfo = finder.castView(finder.findRequiredView(source, R.id.shippingInfo, "field 'shippingInfo'"), R.id.shippingInfo, "field 'shippingInfo'");
    target.shippingHeader = finder.castView(finder.findRequiredView(source, R.id.shippingHeader, "field 'shippingHeader'"), R.id.shippingHeader, "field 'shippingHeader'");
    View view;
    // The raw view is kept in a local because it is used three times: cast into the field, stored
    // on the unbinder and given the click listener.
    view = finder.findRequiredView(source, R.id.shippingHandle, "field 'shippingHandle' and method 'chooseShippingLine'");
    target.shippingHandle = finder.castView(view, R.id.shippingHandle, "field 'shippingHandle'");
    unbinder.shippingHandleView = view;
    // DebouncingOnClickListener ignores clicks arriving in quick succession, so a double tap calls
    // chooseShippingLine once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseShippingLine();
      }
    });
    // line2 is declared as a plain View, so no cast is needed.
    target.line2 = finder.findRequiredView(source, R.id.lineSep2, "field 'line2'");
    target.name = finder.castView(finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
    target.address = finder.castView(finder.findRequiredView(source, R.id.address, "field 'address'"), R.id.address, "field 'address'");
    target.cityState = finder.castView(finder.findRequiredView(source, R.id.cityState, "field 'cityState'"), R.id.cityState, "field 'cityState'");
    target.zip = finder.castView(finder.findRequiredView(source, R.id.zip, "field 'zip'"), R.id.zip, "field 'zip'");
    target.shippingPrice = finder.castView(finder.findRequiredView(source, R.id.shippingPrice, "field 'shippingPrice'"), R.id.shippingPrice, "field 'shippingPrice'");
    target.shippingLabel = finder.castView(finder.findRequiredView(source, R.id.shippingLabel, "field 'shippingLabel'"), R.id.shippingLabel, "field 'shippingLabel'");
    target.items = finder.castView(finder.findRequiredView(source, R.id.items, "field 'items'"), R.id.items, "field 'items'");
    target.total = finder.castView(finder.findRequiredView(source, R.id.total, "field 'total'"), R.id.total, "field 'total'");
    target.subTotal = finder.castView(finder.findRequiredView(source, R.id.subTotal, "field 'subTotal'"), R.id.subTotal, "field 'subTotal'");
    target.shipping = finder.castView(finder.findRequiredView(source, R.id.shipping, "field 'shipping'"), R.id.shipping, "field 'shipping'");
    target.taxes = finder.castView(finder.findRequiredView(source, R.id.taxes, "field 'taxes'"), R.id.taxes, "field 'taxes'");
    target.discounts = finder.castView(finder.findRequiredView(source, R.id.discounts, "field 'discounts'"), R.id.discounts, "field 'discounts'");
    target.priceInfo = finder.castView(finder.findRequiredView(source, R.id.priceInfo, "field 'priceInfo'"), R.id.priceInfo, "field 'priceInfo'");
    target.payInfo = finder.castView(finder.findRequiredView(source, R.id.payInfo, "field 'payInfo'"), R.id.payInfo, "field 'payInfo'");
    target.arrow1 = finder.castView(finder.findRequiredView(source, R.id.arrow1, "field 'arrow1'"), R.id.arrow1, "field 'arrow1'");
    target.arrow2 = finder.castView(finder.findRequiredView(source, R.id.arrow2, "field 'arrow2'"), R.id.arrow2, "field 'arrow2'");
    return unbinder;
  }

  /**
   * Protected hook so a subclass binder can return its own InnerUnbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ReviewFragment> implements Unbinder {
    private T target;

    /**
     * Kept only so unbind can detach the click listener set in bind.
     */
    View shippingHandleView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is nulled after the first unbind, so a second call
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.reviewList = null;
      target.shippingInfo = null;
      target.shippingHeader = null;
      // The anonymous listener captures target, so clearing it stops the view from keeping the
      // fragment reachable.
      shippingHandleView.setOnClickListener(null);
      target.shippingHandle = null;
      target.line2 = null;
      target.name = null;
      target.address = null;
      target.cityState = null;
      target.zip = null;
      target.shippingPrice = null;
      target.shippingLabel = null;
      target.items = null;
      target.total = null;
      target.subTotal = null;
      target.shipping = null;
      target.taxes = null;
      target.discounts = null;
      target.priceInfo = null;
      target.payInfo = null;
      target.arrow1 = null;
      target.arrow2 = null;
    }
  }
}
