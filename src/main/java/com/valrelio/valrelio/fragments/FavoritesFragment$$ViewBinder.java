/*
 * Ties FavoritesFragment's list, background, empty-state view and shopping prompt fields to views
 * in the fragment's layout, and returns an Unbinder that nulls them. bind looks up each id in
 * source with the Finder and casts the view to the field's type. The InnerUnbinder keeps the
 * fragment until unbind, which clears the fields once and throws on a second call.
 */
package com.valrelio.valrelio.fragments;

import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valrelio.valrelio.R;

/**
 * Binding for FavoritesFragment. Every view is required.
 */
public class FavoritesFragment$$ViewBinder<T extends FavoritesFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing id or a view of the wrong type makes the Finder fail, naming the field from this
    // string.
    view = finder.findRequiredView(source, R.id.favoriteList, "field 'favoriteList'");
    target.favoriteList = (RecyclerView) finder.castView(view, R.id.favoriteList, "field 'favoriteList'");
    view = finder.findRequiredView(source, R.id.favoriteBG, "field 'favoriteBG'");
    target.favoriteBG = (RelativeLayout) finder.castView(view, R.id.favoriteBG, "field 'favoriteBG'");
    view = finder.findRequiredView(source, R.id.noItemsView, "field 'noItemsView'");
    target.noItemsView = (RelativeLayout) finder.castView(view, R.id.noItemsView, "field 'noItemsView'");
    view = finder.findRequiredView(source, R.id.shoppingText, "field 'shoppingText'");
    target.shoppingText = (TextView) finder.castView(view, R.id.shoppingText, "field 'shoppingText'");
    view = finder.findRequiredView(source, R.id.shoppingCart, "field 'shoppingCart'");
    target.shoppingCart = (ImageView) finder.castView(view, R.id.shoppingCart, "field 'shoppingCart'");
    return unbinder;
  }

  /**
   * A subclass can override this to return an unbinder that also clears its own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FavoritesFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled just below, which makes unbind usable only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Sets each of the five fields bind filled back to null, so the fragment stops holding those
     * views.
     */
    protected void unbind(T target) {
      target.favoriteList = null;
      target.favoriteBG = null;
      target.noItemsView = null;
      target.shoppingText = null;
      target.shoppingCart = null;
    }
  }
}
