/*
 * Binds a QuadHolder to its layout. Four required views are looked up by id and cast into
 * mQuadHolder, mTitle, mSubTitle and mQuadList. Taps on the title and subtitle go to titleTap and
 * subTitleTap. The returned Unbinder removes both listeners and nulls the fields, keeping its own
 * references to the two tapped views for that.
 */
package com.valrelio.valrelio.cellHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valrelio.valrelio.R;

public class QuadHolder$$ViewBinder<T extends QuadHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.quadHolder, "field 'mQuadHolder'");
    target.mQuadHolder = finder.castView(view, R.id.quadHolder, "field 'mQuadHolder'");
    // Title and subtitle are each saved in the unbinder before their listener is set, so unbinding
    // can detach the listener after the field is cleared.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle' and method 'titleTap'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    unbinder.titleView = view;
    // Debounced: a tap that arrives before the previous one has been handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.titleTap();
      }
    });
    view = finder.findRequiredView(source, R.id.subTitle, "field 'mSubTitle' and method 'subTitleTap'");
    target.mSubTitle = finder.castView(view, R.id.subTitle, "field 'mSubTitle'");
    unbinder.subTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.subTitleTap();
      }
    });
    view = finder.findRequiredView(source, R.id.quadList, "field 'mQuadList'");
    target.mQuadList = finder.castView(view, R.id.quadList, "field 'mQuadList'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends QuadHolder> implements Unbinder {
    private T target;

    View titleView;
    View subTitleView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      // A repeated unbind throws, because the first call clears target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Each listener is removed through its saved view before the matching field is nulled.
     */
    protected void unbind(T target) {
      target.mQuadHolder = null;
      titleView.setOnClickListener(null);
      target.mTitle = null;
      subTitleView.setOnClickListener(null);
      target.mSubTitle = null;
      target.mQuadList = null;
    }
  }
}
