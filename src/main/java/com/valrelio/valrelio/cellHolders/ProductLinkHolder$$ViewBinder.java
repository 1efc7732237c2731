/*
 * Connects ProductLinkHolder fields to views found in a source and wires the three link buttons to
 * link1Clicked, link2Clicked and link3Clicked through DebouncingOnClickListener. Plain views (the
 * cell, the three labels, the icons and the linkHolder row) are only looked up and cast. Each
 * button is also kept in the returned unbinder. unbind clears every field and removes the three
 * listeners; it can run only once, and any later call throws IllegalStateException.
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

public class ProductLinkHolder$$ViewBinder<T extends ProductLinkHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before the lookups so each button view can be recorded as it is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description when an id is missing, so every id
    // here must exist in the item view.
    target.productCell = finder.castView(finder.findRequiredView(source, R.id.productCell, "field 'productCell'"), R.id.productCell, "field 'productCell'");
    target.link1 = finder.castView(finder.findRequiredView(source, R.id.link1, "field 'link1'"), R.id.link1, "field 'link1'");
    target.link2 = finder.castView(finder.findRequiredView(source, R.id.link2, "field 'link2'"), R.id.link2, "field 'link2'");
    target.link3 = finder.castView(finder.findRequiredView(source, R.id.link3, "field 'link3'"), R.id.link3, "field 'link3'");
    target.link1Image = finder.castView(finder.findRequiredView(source, R.id.link1Image, "field 'link1Image'"), R.id.link1Image, "field 'link1Image'");
    target.link2Image = finder.castView(finder.findRequiredView(source, R.id.link2Image, "field 'link2Image'"), R.id.link2Image, "field 'link2Image'");
    target.link3Image = finder.castView(finder.findRequiredView(source, R.id.link3Image, "field 'link3Image'"), R.id.link3Image, "field 'link3Image'");
    target.linkHolder = finder.castView(finder.findRequiredView(source, R.id.linkHolder, "field 'linkHolder'"), R.id.linkHolder, "field 'linkHolder'");
    // The same found view fills link1Btn and is stored in view2131230965, so unbind can later
    // detach its listener.
    view = finder.findRequiredView(source, R.id.link1Btn, "field 'link1Btn' and method 'link1Clicked'");
    target.link1Btn = finder.castView(view, R.id.link1Btn, "field 'link1Btn'");
    unbinder.view2131230965 = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.link1Clicked();
      }
    });
    view = finder.findRequiredView(source, R.id.link2Btn, "field 'link2Btn' and method 'link2Clicked'");
    target.link2Btn = finder.castView(view, R.id.link2Btn, "field 'link2Btn'");
    unbinder.view2131230968 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.link2Clicked();
      }
    });
    view = finder.findRequiredView(source, R.id.link3Btn, "field 'link3Btn' and method 'link3Clicked'");
    target.link3Btn = finder.castView(view, R.id.link3Btn, "field 'link3Btn'");
    unbinder.view2131230971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.link3Clicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ProductLinkHolder> implements Unbinder {
    private T target;

    /**
     * Each stored view is used only by unbind to detach a listener.
     */
    View view2131230965;

    View view2131230968;

    View view2131230971;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Nulling target makes any later unbind call throw.
      this.target = null;
    }

    /**
     * Listeners are removed through the stored views, since the target's button fields are nulled
     * in the same pass.
     */
    protected void unbind(T target) {
      target.productCell = null;
      target.link1 = null;
      target.link2 = null;
      target.link3 = null;
      target.link1Image = null;
      target.link2Image = null;
      target.link3Image = null;
      target.linkHolder = null;
      view2131230965.setOnClickListener(null);
      target.link1Btn = null;
      view2131230968.setOnClickListener(null);
      target.link2Btn = null;
      view2131230971.setOnClickListener(null);
      target.link3Btn = null;
    }
  }
}
