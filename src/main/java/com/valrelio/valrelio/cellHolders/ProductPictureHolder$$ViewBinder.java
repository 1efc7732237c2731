/*
 * Wires a ProductPictureHolder to its layout. bind looks up each required view by id from source,
 * casts it into the holder's matching field, and sends taps on the favourite image to
 * addToFavorites. The returned Unbinder later clears those fields and detaches the listener. It
 * keeps its own reference to the favourite view because the holder's field is nulled during
 * unbinding.
 */
package com.valrelio.valrelio.cellHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valrelio.valrelio.R;

public class ProductPictureHolder$$ViewBinder<T extends ProductPictureHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.productCell, "field 'productCell'");
    target.productCell = finder.castView(view, R.id.productCell, "field 'productCell'");
    view = finder.findRequiredView(source, R.id.pageControl, "field 'pageControl'");
    target.pageControl = finder.castView(view, R.id.pageControl, "field 'pageControl'");
    view = finder.findRequiredView(source, R.id.pictureScroll, "field 'pictureScroll'");
    target.pictureScroll = finder.castView(view, R.id.pictureScroll, "field 'pictureScroll'");
    // The favourite view is both a field and a click target, so the view itself is also saved in
    // the unbinder for removing the listener later.
    view = finder.findRequiredView(source, R.id.favImage, "field 'favImage' and method 'addToFavorites'");
    target.favImage = finder.castView(view, R.id.favImage, "field 'favImage'");
    unbinder.favImageView = view;
    // The debouncing listener drops a tap that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addToFavorites();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ProductPictureHolder> implements Unbinder {
    private T target;

    View favImageView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each Unbinder can be released
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.productCell = null;
      target.pageControl = null;
      target.pictureScroll = null;
      // The listener is removed through the saved view, because the holder's favImage field is
      // cleared right after.
      favImageView.setOnClickListener(null);
      target.favImage = null;
    }
  }
}
