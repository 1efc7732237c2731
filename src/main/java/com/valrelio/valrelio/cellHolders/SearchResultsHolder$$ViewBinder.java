/*
 * Connects a SearchResultsHolder's view fields to the views in its cell layout and returns an
 * Unbinder that clears them again. bind looks up each id in source through the Finder, casts the
 * view to the field's type and stores it. The returned InnerUnbinder holds the target until unbind
 * sets every field back to null, and a second unbind throws.
 */
package com.valrelio.valrelio.cellHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valrelio.valrelio.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding for SearchResultsHolder. Every view is required.
 */
public class SearchResultsHolder$$ViewBinder<T extends SearchResultsHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The string names the field in the Finder's failure message when the id is absent; title,
    // price and productImage come from ids with other names (productTitle, productPrice,
    // circleImageView).
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = (ImageView) finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.productTitle, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.productTitle, "field 'title'");
    view = finder.findRequiredView(source, R.id.productPrice, "field 'price'");
    target.price = (TextView) finder.castView(view, R.id.productPrice, "field 'price'");
    view = finder.findRequiredView(source, R.id.lineSep, "field 'lineSep'");
    // No cast here, so lineSep keeps the plain View type.
    target.lineSep = finder.castView(view, R.id.lineSep, "field 'lineSep'");
    view = finder.findRequiredView(source, R.id.actionImage, "field 'actionImage'");
    target.actionImage = (ImageView) finder.castView(view, R.id.actionImage, "field 'actionImage'");
    view = finder.findRequiredView(source, R.id.productCell, "field 'productCell'");
    target.productCell = (RelativeLayout) finder.castView(view, R.id.productCell, "field 'productCell'");
    view = finder.findRequiredView(source, R.id.circleImageView, "field 'productImage'");
    target.productImage = (CircleImageView) finder.castView(view, R.id.circleImageView, "field 'productImage'");
    return unbinder;
  }

  /**
   * A subclass may override this to return its own InnerUnbinder that also clears its extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SearchResultsHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is set to null after the first unbind, so this check makes a second call fail
      // instead of touching the holder again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the same seven fields bind filled, so the holder no longer refers to the cell's
     * views.
     */
    protected void unbind(T target) {
      target.imageView = null;
      target.title = null;
      target.price = null;
      target.lineSep = null;
      target.actionImage = null;
      target.productCell = null;
      target.productImage = null;
    }
  }
}
