/*
 * Wires a CartCellHolder to its row layout with ButterKnife. bind looks up each required view by
 * resource id, casts it into the matching holder field, and attaches debounced click listeners
 * that forward taps on four views to the holder's methods. The four clickable views are recorded
 * in an InnerUnbinder, which bind returns. Calling unbind on it once nulls the holder's view
 * fields and detaches those listeners; a second call throws IllegalStateException.
 */
package com.valrelio.valrelio.cellHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.valrelio.valrelio.R;

public class CartCellHolder$$ViewBinder<T extends CartCellHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is absent from the inflated layout, and the description
    // string names the field or method in that error. The cast then checks that the view has the
    // field's type.
    target.cartCell = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.cartCell, "field 'cartCell'"), R.id.cartCell, "field 'cartCell'");
    target.productImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.productImage, "field 'productImage'"), R.id.productImage, "field 'productImage'");
    target.productTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.productTitle, "field 'productTitle'"), R.id.productTitle, "field 'productTitle'");
    target.productOption = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.productOption, "field 'productOption'"), R.id.productOption, "field 'productOption'");
    target.productPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.productPrice, "field 'productPrice'"), R.id.productPrice, "field 'productPrice'");
    target.minusImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.minusImage, "field 'minusImage'"), R.id.minusImage, "field 'minusImage'");
    target.plusImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.plusImage, "field 'plusImage'"), R.id.plusImage, "field 'plusImage'");
    // The field name differs from its layout id here: quantityLabel is bound to R.id.quantityText.
    target.quantityLabel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.quantityText, "field 'quantityLabel'"), R.id.quantityText, "field 'quantityLabel'");
    target.swipeRevealLayout = (SwipeRevealLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipe_layout, "field 'swipeRevealLayout'"), R.id.swipe_layout, "field 'swipeRevealLayout'");
    // One local is reused for all four click targets. Each view is stored in the unbinder before
    // its listener is set, so unbind can later detach exactly these listeners.
    View view;
    view = (View) finder.findRequiredView(source, R.id.topCart, "method 'viewCartProduct'");
    unbinder.topCartView = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a fast double
    // tap calls the holder method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.viewCartProduct();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.addQuantityBtn, "method 'addItemQuantity'");
    unbinder.addQuantityBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addItemQuantity();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.minusQuantityBtn, "method 'removeItemQuantity'");
    unbinder.minusQuantityBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.removeItemQuantity();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.remove_item, "method 'removeItem'");
    unbinder.removeItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.removeItem();
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the target and the listener-bearing views from bind until unbind. The view fields are
   * package-private so bind can fill them directly.
   */
  protected static class InnerUnbinder<T extends CartCellHolder> implements Unbinder {
    private T target;
    View topCartView;
    View addQuantityBtnView;
    View minusQuantityBtnView;
    View removeItemView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * One-shot: target is nulled after clearing, so a repeated call hits the guard instead of
     * clearing twice.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * The holder has no fields for the four click views, so they are only stripped of their
     * listeners here, while the nine bound fields are nulled on the holder.
     */
    protected void unbind(T target) {
      target.cartCell = null;
      target.productImage = null;
      target.productTitle = null;
      target.productOption = null;
      target.productPrice = null;
      target.minusImage = null;
      target.plusImage = null;
      target.quantityLabel = null;
      target.swipeRevealLayout = null;
      topCartView.setOnClickListener(null);
      addQuantityBtnView.setOnClickListener(null);
      minusQuantityBtnView.setOnClickListener(null);
      removeItemView.setOnClickListener(null);
    }
  }
}
