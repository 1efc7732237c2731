/*
 * Butter Knife binding code: bind looks up six views of ReviewsActivity in the source by id, casts
 * each one to its field's type and stores it on the target. It then returns an InnerUnbinder that
 * holds that target. Calling unbind on it nulls those fields and drops the target reference, so
 * the activity no longer holds the views.
 */
package com.valrelio.valrelio.activities;

import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valrelio.valrelio.R;

/**
 * Binding for ReviewsActivity. Every view is required, so a layout missing any of these ids throws
 * in onCreate.
 */
public class ReviewsActivity$$ViewBinder<T extends ReviewsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name is used in the exception message when the id is absent or the view has
    // another type.
    view = finder.findRequiredView(source, R.id.reviewBG, "field 'reviewBG'");
    target.reviewBG = (RelativeLayout) finder.castView(view, R.id.reviewBG, "field 'reviewBG'");
    view = finder.findRequiredView(source, R.id.headerTitle, "field 'mHeaderTitle'");
    target.mHeaderTitle = (TextView) finder.castView(view, R.id.headerTitle, "field 'mHeaderTitle'");
    view = finder.findRequiredView(source, R.id.loadingText, "field 'loadingText'");
    target.loadingText = (TextView) finder.castView(view, R.id.loadingText, "field 'loadingText'");
    view = finder.findRequiredView(source, R.id.reviewsList, "field 'mReviewsList'");
    target.mReviewsList = (RecyclerView) finder.castView(view, R.id.reviewsList, "field 'mReviewsList'");
    view = finder.findRequiredView(source, R.id.valrelioHeader, "field 'mValrelioHeader'");
    target.mValrelioHeader = (RelativeLayout) finder.castView(view, R.id.valrelioHeader, "field 'mValrelioHeader'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = (RelativeLayout) finder.castView(view, R.id.loadingView, "field 'loadingView'");
    return unbinder;
  }

  /**
   * An override can return an InnerUnbinder subclass whose unbind(T) clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ReviewsActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call throws, because target is nulled after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the same six fields that bind set; it runs once, from unbind(), while target is still
     * set.
     */
    protected void unbind(T target) {
      target.reviewBG = null;
      target.mHeaderTitle = null;
      target.loadingText = null;
      target.mReviewsList = null;
      target.mValrelioHeader = null;
      target.loadingView = null;
    }
  }
}
