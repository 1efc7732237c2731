/*
 * Wires a ReviewTopHolder to its header layout. bind finds the header text, rating bar, publish
 * button and review input by id, casts each to its field's type and stores it on the holder. It
 * also hooks the button's click to publishReview. The unbinder detaches that click listener and
 * nulls the four fields, and it can be used only once.
 */
package com.valrelio.valrelio.cellHolders;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valrelio.valrelio.R;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

public class ReviewTopHolder$$ViewBinder<T extends ReviewTopHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.topHeader, "field 'topHeader'");
    target.topHeader = (TextView) finder.castView(view, R.id.topHeader, "field 'topHeader'");
    view = finder.findRequiredView(source, R.id.reviewRating, "field 'reviewRating'");
    target.reviewRating = (SimpleRatingBar) finder.castView(view, R.id.reviewRating, "field 'reviewRating'");
    view = finder.findRequiredView(source, R.id.reviewBtn, "field 'reviewBtn' and method 'publishReview'");
    target.reviewBtn = (Button) finder.castView(view, R.id.reviewBtn, "field 'reviewBtn'");
    // Held by the unbinder so it can remove the click listener from this view without reading the
    // holder's field.
    unbinder.publishView = view;
    // The debouncing listener drops taps that land in quick succession, so a fast double tap calls
    // publishReview once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.publishReview();
      }
    });
    view = finder.findRequiredView(source, R.id.reviewText, "field 'reviewText'");
    target.reviewText = (EditText) finder.castView(view, R.id.reviewText, "field 'reviewText'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ReviewTopHolder> implements Unbinder {
    private T target;

    View publishView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call throws, since target is nulled after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.topHeader = null;
      target.reviewRating = null;
      publishView.setOnClickListener(null);
      target.reviewBtn = null;
      target.reviewText = null;
    }
  }
}
