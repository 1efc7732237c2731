/*
 * Binds SearchFragment's background, result list, loading overlay and loading text fields to views
 * in source and returns an Unbinder that clears them. Each field is found by id through the Finder
 * and cast to its declared type. The InnerUnbinder holds the fragment until its single allowed
 * unbind.
 */
package com.valrelio.valrelio.fragments;

import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valrelio.valrelio.R;

/**
 * Binding for SearchFragment. Every view is required.
 */
public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails, with this field name in its message, when the layout lacks the id.
    view = finder.findRequiredView(source, R.id.searchBackground, "field 'searchBackground'");
    target.searchBackground = (RelativeLayout) finder.castView(view, R.id.searchBackground, "field 'searchBackground'");
    view = finder.findRequiredView(source, R.id.searchList, "field 'searchList'");
    target.searchList = (RecyclerView) finder.castView(view, R.id.searchList, "field 'searchList'");
    view = finder.findRequiredView(source, R.id.initialLoader, "field 'initialLoader'");
    target.initialLoader = (RelativeLayout) finder.castView(view, R.id.initialLoader, "field 'initialLoader'");
    view = finder.findRequiredView(source, R.id.loadingText, "field 'loadingText'");
    target.loadingText = (TextView) finder.castView(view, R.id.loadingText, "field 'loadingText'");
    return unbinder;
  }

  /**
   * A subclass can override this to return an unbinder that also clears its own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SearchFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The first unbind nulls target, so any later call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the four fields that bind set.
     */
    protected void unbind(T target) {
      target.searchBackground = null;
      target.searchList = null;
      target.initialLoader = null;
      target.loadingText = null;
    }
  }
}
