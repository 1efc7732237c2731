/*
 * Connects a ProductStyleHolder to its layout. bind fetches six required views by id, stores each
 * one in the holder's matching field, and routes taps on the option1 row to viewOption1. The
 * Unbinder it returns nulls those fields and removes that click listener. It keeps its own
 * reference to the option1 view so the listener can still be cleared after the field is gone.
 */
package com.valrelio.valrelio.cellHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valrelio.valrelio.R;

public class ProductStyleHolder$$ViewBinder<T extends ProductStyleHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.productCell, "field 'productCell'");
    target.productCell = finder.castView(view, R.id.productCell, "field 'productCell'");
    view = finder.findRequiredView(source, R.id.optionsHolder, "field 'optionsHolder'");
    target.optionsHolder = finder.castView(view, R.id.optionsHolder, "field 'optionsHolder'");
    // The option1 view is also a click target, so it is saved in the unbinder before its listener
    // is attached.
    view = finder.findRequiredView(source, R.id.option1, "field 'option1' and method 'viewOption1'");
    target.option1 = finder.castView(view, R.id.option1, "field 'option1'");
    unbinder.option1View = view;
    // The debouncing listener drops a tap that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.viewOption1();
      }
    });
    view = finder.findRequiredView(source, R.id.styleType, "field 'styleType'");
    target.styleType = finder.castView(view, R.id.styleType, "field 'styleType'");
    view = finder.findRequiredView(source, R.id.styleValue, "field 'styleValue'");
    target.styleValue = finder.castView(view, R.id.styleValue, "field 'styleValue'");
    view = finder.findRequiredView(source, R.id.image1, "field 'image1'");
    target.image1 = finder.castView(view, R.id.image1, "field 'image1'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ProductStyleHolder> implements Unbinder {
    private T target;

    View option1View;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      // Calling unbind twice throws here, because the first call sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.productCell = null;
      target.optionsHolder = null;
      // The listener is removed through the saved view, because option1 itself is nulled on the
      // next line.
      option1View.setOnClickListener(null);
      target.option1 = null;
      target.styleType = null;
      target.styleValue = null;
      target.image1 = null;
    }
  }
}
