/*
 * Wires a ProductInfoHolder's widgets and click handlers to views found in a source, and returns
 * an Unbinder that undoes this. bind looks up each required view by id and casts it into the
 * matching holder field. For the two heart views and the ratings view, it also stores the view in
 * the unbinder and attaches a DebouncingOnClickListener that calls the holder's handler. The
 * unbinder keeps the target until unbind runs once; that call nulls the fields and detaches the
 * three listeners, and a second call throws IllegalStateException.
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

import com.valrelio.valrelio.R;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

public class ProductInfoHolder$$ViewBinder<T extends ProductInfoHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded in it while being
    // bound, letting unbind later clear exactly those listeners.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.simpleRatingBar = finder.castView(finder.findRequiredView(source, R.id.ratingStars, "field 'simpleRatingBar'"), R.id.ratingStars, "field 'simpleRatingBar'");
    target.productTitle = finder.castView(finder.findRequiredView(source, R.id.productTitle, "field 'productTitle'"), R.id.productTitle, "field 'productTitle'");
    target.productPrice = finder.castView(finder.findRequiredView(source, R.id.productPrice, "field 'productPrice'"), R.id.productPrice, "field 'productPrice'");
    target.productCell = finder.castView(finder.findRequiredView(source, R.id.productCell, "field 'productCell'"), R.id.productCell, "field 'productCell'");
    // favLeft is both a field and a click source, so the found view is kept in view to be cast,
    // stored and given a listener; findRequiredView fails with the quoted description if the id is
    // absent from the layout.
    view = finder.findRequiredView(source, R.id.favLeft, "field 'favLeft' and method 'favoriteClicked'");
    target.favLeft = finder.castView(view, R.id.favLeft, "field 'favLeft'");
    unbinder.view2131230891 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.favoriteClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.favRight, "field 'favRight' and method 'favoriteClickedRight'");
    target.favRight = finder.castView(view, R.id.favRight, "field 'favRight'");
    unbinder.view2131230892 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.favoriteClickedRight();
      }
    });
    target.comparePriceTextView = finder.castView(finder.findRequiredView(source, R.id.comparePrice, "field 'comparePriceTextView'"), R.id.comparePrice, "field 'comparePriceTextView'");
    // viewRatings has no holder field; it is looked up only to attach the viewReviews listener.
    view = finder.findRequiredView(source, R.id.viewRatings, "method 'viewReviews'");
    unbinder.view2131231260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewReviews();
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ProductInfoHolder> implements Unbinder {
    private T target;

    View view2131230891;

    View view2131230892;

    View view2131231260;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // Unbinding is one-shot: a null target means the bindings were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.simpleRatingBar = null;
      target.productTitle = null;
      target.productPrice = null;
      target.productCell = null;
      view2131230891.setOnClickListener(null);
      target.favLeft = null;
      view2131230892.setOnClickListener(null);
      target.favRight = null;
      target.comparePriceTextView = null;
      view2131231260.setOnClickListener(null);
    }
  }
}
