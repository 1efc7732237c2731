/*
 * Binds LandingActivity's views by resource id and wires its two clickable views to authStore and
 * viewDemo, returning an InnerUnbinder that can later undo the binding. bind fills the target's
 * fields and records both clickable views on the unbinder. unbind then clears those fields and
 * listeners, and it may be called only once.
 */
package com.valrelio.valrelio.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valrelio.valrelio.R;

public class LandingActivity$$ViewBinder<T extends LandingActivity> implements ViewBinder<T> {
  /**
   * Each findRequiredView fails if the id is absent from source, so every listed id must exist in
   * the inflated layout. The description strings only label that failure.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.valrelioHeader = finder.castView((View) finder.findRequiredView(source, R.id.valrelioHeader, "field 'valrelioHeader'"), R.id.valrelioHeader, "field 'valrelioHeader'");
    target.brandLogo = finder.castView((View) finder.findRequiredView(source, R.id.valrelioLogo, "field 'brandLogo'"), R.id.valrelioLogo, "field 'brandLogo'");
    View view;
    view = finder.findRequiredView(source, R.id.signInBtnLanding, "field 'signInBtn' and method 'authStore'");
    target.signInBtn = finder.castView(view, R.id.signInBtnLanding, "field 'signInBtn'");
    unbinder.signInBtnView = view;
    // DebouncingOnClickListener swallows rapid repeat taps, so a fast double tap does not start
    // two sign-in requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.authStore();
      }
    });
    target.initialLoader = finder.castView((View) finder.findRequiredView(source, R.id.initialLoader, "field 'initialLoader'"), R.id.initialLoader, "field 'initialLoader'");
    target.shopID = finder.castView((View) finder.findRequiredView(source, R.id.shopid, "field 'shopID'"), R.id.shopid, "field 'shopID'");
    target.codeID = finder.castView((View) finder.findRequiredView(source, R.id.codeid, "field 'codeID'"), R.id.codeid, "field 'codeID'");
    view = finder.findRequiredView(source, R.id.viewDemo, "method 'viewDemo'");
    // viewDemo has no field on the activity, so this reference is the only way unbind can reach
    // the view to drop its listener.
    unbinder.viewDemoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.viewDemo();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LandingActivity> implements Unbinder {
    private T target;

    View signInBtnView;

    View viewDemoView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Guards against a second unbind. target is nulled right after unbind(target), so the order
      // of these two lines matters.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Overridable hook that clears every bound field and detaches both click listeners, so the
     * views no longer call back into the activity.
     */
    protected void unbind(T target) {
      target.valrelioHeader = null;
      target.brandLogo = null;
      signInBtnView.setOnClickListener(null);
      target.signInBtn = null;
      target.initialLoader = null;
      target.shopID = null;
      target.codeID = null;
      viewDemoView.setOnClickListener(null);
    }
  }
}
