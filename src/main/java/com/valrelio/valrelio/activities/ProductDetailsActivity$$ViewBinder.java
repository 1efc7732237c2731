/*
 * Binds the product details screen's views to the activity's fields, wires two click handlers and
 * lets both be released again. bind looks up each required view in the source by resource ID,
 * casts it to the field's type and assigns it to the target. The add-to-cart button and the
 * confirm view also get debounced listeners that call addToCartNow and confirmedValue. The
 * returned InnerUnbinder keeps the target and those two views, so unbind can null every field and
 * detach both listeners; it works only once.
 */
package com.valrelio.valrelio.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valrelio.valrelio.R;

/**
 * Generic over T so any subclass of the activity reuses these bindings; each field written here
 * must stay accessible from this package, since it is assigned directly.
 */
public class ProductDetailsActivity$$ViewBinder<T extends ProductDetailsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so the clickable views can be recorded on it as they are
    // bound.
    ProductDetailsActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    target.mBrandLogo = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.brandLogo, "field 'mBrandLogo'"), R.id.brandLogo, "field 'mBrandLogo'");
    target.contentLoader = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.contentLoader, "field 'contentLoader'"), R.id.contentLoader, "field 'contentLoader'");
    View view;
    // The view is held in a local because it serves both the field cast and the listener. A
    // missing view makes findRequiredView fail, and the description string names both uses in that
    // error.
    view = (View) finder.findRequiredView(source, R.id.addToCartBtn, "field 'addToCartBtn' and method 'addToCartNow'");
    target.addToCartBtn = (Button) finder.castView(view, R.id.addToCartBtn, "field 'addToCartBtn'");
    unbinder.addToCartBtnView = view;
    // The debouncing listener filters rapid repeat taps, so one burst of clicks reaches
    // addToCartNow once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addToCartNow();
      }
    });
    target.productCell = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.productCell, "field 'productCell'"), R.id.productCell, "field 'productCell'");
    target.optionsHolder = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.optionsHolder, "field 'optionsHolder'"), R.id.optionsHolder, "field 'optionsHolder'");
    target.mValrelioHeader = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.valrelioHeader, "field 'mValrelioHeader'"), R.id.valrelioHeader, "field 'mValrelioHeader'");
    target.mHeaderTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.headerTitle, "field 'mHeaderTitle'"), R.id.headerTitle, "field 'mHeaderTitle'");
    target.mProductDetailList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.productDetailList, "field 'mProductDetailList'"), R.id.productDetailList, "field 'mProductDetailList'");
    target.valuesList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.valuesList, "field 'valuesList'"), R.id.valuesList, "field 'valuesList'");
    target.dimView = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.dimView, "field 'dimView'"), R.id.dimView, "field 'dimView'");
    target.loadingView = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'"), R.id.loadingView, "field 'loadingView'");
    target.loader = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.initialLoader, "field 'loader'"), R.id.initialLoader, "field 'loader'");
    target.loadingText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.loadingText, "field 'loadingText'"), R.id.loadingText, "field 'loadingText'");
    // confirmValue has no field in the activity; only its listener is bound, and the view is kept
    // so unbind can detach it.
    view = (View) finder.findRequiredView(source, R.id.confirmValue, "method 'confirmedValue'");
    unbinder.confirmValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmedValue();
      }
    });
    return unbinder;
  }

  /**
   * Protected hook so a subclass binder can supply its own unbinder.
   */
  protected ProductDetailsActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new ProductDetailsActivity$$ViewBinder.InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind. A null target afterwards is how a second unbind is detected.
   */
  protected static class InnerUnbinder<T extends ProductDetailsActivity> implements Unbinder {
    private T target;

    /**
     * Saved by bind so unbind can remove the listener without going through the activity field,
     * which it nulls.
     */
    View addToCartBtnView;

    View confirmValueView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second call fails fast instead of touching an activity whose bindings are already
      // cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Clears the fields in bind order and removes both click listeners, so the views stop holding
     * listeners that capture the target.
     */
    protected void unbind(final T target) {
      target.mBrandLogo = null;
      target.contentLoader = null;
      addToCartBtnView.setOnClickListener(null);
      target.addToCartBtn = null;
      target.productCell = null;
      target.optionsHolder = null;
      target.mValrelioHeader = null;
      target.mHeaderTitle = null;
      target.mProductDetailList = null;
      target.valuesList = null;
      target.dimView = null;
      target.loadingView = null;
      target.loader = null;
      target.loadingText = null;
      confirmValueView.setOnClickListener(null);
    }
  }
}
