/*
 * Assigns a CollectionProductHolder's views from the source by id: four through findOptionalView,
 * which may give null, and four through findRequiredView. The returned unbinder nulls all eight
 * fields once and throws if it is called again.
 */
package com.valrelio.valrelio.cellHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valrelio.valrelio.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding for CollectionProductHolder. The four @Nullable views are optional, so the grid and
 * the list cell can each leave out the views they do not use; the others are required.
 */
public class CollectionProductHolder$$ViewBinder<T extends CollectionProductHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A null description makes the lookup optional; the cast still runs, so a layout without this
    // id leaves mSquareImageView null, and code that uses it must check for null.
    view = finder.findOptionalView(source, R.id.squareImageView, null);
    target.mSquareImageView = (ImageView) finder.castView(view, R.id.squareImageView, "field 'mSquareImageView'");
    view = finder.findOptionalView(source, R.id.circleImageView, null);
    target.circleImageView = (CircleImageView) finder.castView(view, R.id.circleImageView, "field 'circleImageView'");
    view = finder.findOptionalView(source, R.id.actionImage, null);
    target.actionImage = (ImageView) finder.castView(view, R.id.actionImage, "field 'actionImage'");
    view = finder.findOptionalView(source, R.id.lineSep, null);
    // There is no cast to a subclass here, so lineSep holds whatever View class has this id.
    target.lineSep = finder.castView(view, R.id.lineSep, "field 'lineSep'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.progressBar, "field 'progressBar'");
    // The view id productTitle fills the field mProductText; the names differ, so search by the id
    // when changing the layout.
    view = finder.findRequiredView(source, R.id.productTitle, "field 'mProductText'");
    target.mProductText = (TextView) finder.castView(view, R.id.productTitle, "field 'mProductText'");
    view = finder.findRequiredView(source, R.id.productPrice, "field 'mProductPrice'");
    target.mProductPrice = (TextView) finder.castView(view, R.id.productPrice, "field 'mProductPrice'");
    // castView reports an error if the view with this id is not a RelativeLayout.
    view = finder.findRequiredView(source, R.id.productCell, "field 'productCell'");
    target.productCell = (RelativeLayout) finder.castView(view, R.id.productCell, "field 'productCell'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CollectionProductHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after the first call, so calling unbind twice throws instead of running
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mSquareImageView = null;
      target.circleImageView = null;
      target.actionImage = null;
      target.lineSep = null;
      target.progressBar = null;
      target.mProductText = null;
      target.mProductPrice = null;
      target.productCell = null;
    }
  }
}
