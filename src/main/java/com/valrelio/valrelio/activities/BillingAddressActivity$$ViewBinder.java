/*
 * Connects a BillingAddressActivity's view fields to its inflated layout and later releases them.
 * bind looks up each id through the Finder, casts the view to the field's type, stores it on the
 * target, and sends taps on theBtn to updateBillingAndProcessOrder. It returns an InnerUnbinder
 * that holds the target and the button view. unbind can run only once after bind: it nulls the
 * fields, detaches the listener and rejects a second call.
 */
package com.valrelio.valrelio.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valrelio.valrelio.R;

public class BillingAddressActivity$$ViewBinder<T extends BillingAddressActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that the button view can be stored on it during binding.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.valrelioHeader, "field 'mValrelioHeader'");
    target.mValrelioHeader = finder.<RelativeLayout>castView(view, R.id.valrelioHeader, "field 'mValrelioHeader'");
    view = finder.findRequiredView(source, R.id.headerTitle, "field 'mHeaderTitle'");
    target.mHeaderTitle = finder.<TextView>castView(view, R.id.headerTitle, "field 'mHeaderTitle'");
    // This description names both the field and the click method, and the Finder uses it in its
    // error if the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.theBtn, "field 'processOrder' and method 'updateBillingAndProcessOrder'");
    target.processOrder = finder.<Button>castView(view, R.id.theBtn, "field 'processOrder'");
    // Kept on the unbinder so that unbind can reach the button without going through the target.
    unbinder.processOrderView = view;
    // A debouncing listener drops taps that come in quick succession before it forwards them to
    // the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.updateBillingAndProcessOrder();
      }
    });
    view = finder.findRequiredView(source, R.id.billingList, "field 'billingList'");
    target.billingList = finder.<RecyclerView>castView(view, R.id.billingList, "field 'billingList'");
    view = finder.findRequiredView(source, R.id.initialLoader, "field 'initialLoader'");
    target.initialLoader = finder.<RelativeLayout>castView(view, R.id.initialLoader, "field 'initialLoader'");
    view = finder.findRequiredView(source, R.id.loadingText, "field 'loadingText'");
    target.loadingText = finder.<TextView>castView(view, R.id.loadingText, "field 'loadingText'");
    view = finder.findRequiredView(source, R.id.billingHolder, "field 'billingHolder'");
    target.billingHolder = finder.<RelativeLayout>castView(view, R.id.billingHolder, "field 'billingHolder'");
    return unbinder;
  }

  /**
   * This factory is protected so that a subclass of this binder can return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BillingAddressActivity> implements Unbinder {
    private T target;

    View processOrderView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Because of the null check, a second unbind fails at once instead of touching the fields of
     * an activity that was already released.
     */
    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(final T target) {
      target.mValrelioHeader = null;
      target.mHeaderTitle = null;
      // The listener is detached through the stored view so that the button no longer holds a
      // reference back to the target.
      processOrderView.setOnClickListener(null);
      target.processOrder = null;
      target.billingList = null;
      target.initialLoader = null;
      target.loadingText = null;
      target.billingHolder = null;
    }
  }
}
