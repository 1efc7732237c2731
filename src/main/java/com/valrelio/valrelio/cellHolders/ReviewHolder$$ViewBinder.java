/*
 * Wires a ReviewHolder to its row layout. bind looks up each required view by id in the source,
 * casts it to the field's type and stores it on the holder. It also sets a click listener on the
 * read-more link that calls readMoreContent. The returned unbinder keeps the holder and the
 * read-more view, and its unbind removes that listener and nulls every bound field.
 */
package com.valrelio.valrelio.cellHolders;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valrelio.valrelio.R;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

public class ReviewHolder$$ViewBinder<T extends ReviewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field in the error ButterKnife raises if the id is absent
    // from the layout or the view has another type.
    view = finder.findRequiredView(source, R.id.ratingStars, "field 'ratingBar'");
    target.ratingBar = (SimpleRatingBar) finder.castView(view, R.id.ratingStars, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = (TextView) finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.reviewCell, "field 'reviewCell'");
    target.reviewCell = (RelativeLayout) finder.castView(view, R.id.reviewCell, "field 'reviewCell'");
    view = finder.findRequiredView(source, R.id.reviewMessage, "field 'reviewMessage'");
    target.reviewMessage = (TextView) finder.castView(view, R.id.reviewMessage, "field 'reviewMessage'");
    view = finder.findRequiredView(source, R.id.readMore, "field 'readMore' and method 'readMoreContent'");
    target.readMore = (TextView) finder.castView(view, R.id.readMore, "field 'readMore'");
    // Kept on the unbinder so unbind can remove the click listener from this exact view without
    // going through the holder's field.
    unbinder.readMoreView = view;
    // The debouncing listener drops taps that land in quick succession, so one burst of taps calls
    // readMoreContent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.readMoreContent();
      }
    });
    view = finder.findRequiredView(source, R.id.postedBy, "field 'postedBy'");
    target.postedBy = (TextView) finder.castView(view, R.id.postedBy, "field 'postedBy'");
    view = finder.findRequiredView(source, R.id.lineSep, "field 'lineSep'");
    // lineSep is a plain View, so no cast check is needed.
    target.lineSep = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ReviewHolder> implements Unbinder {
    private T target;

    View readMoreView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call throws, because target is set to null at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.ratingBar = null;
      target.date = null;
      target.reviewCell = null;
      target.reviewMessage = null;
      readMoreView.setOnClickListener(null);
      target.readMore = null;
      target.postedBy = null;
      target.lineSep = null;
    }
  }
}
