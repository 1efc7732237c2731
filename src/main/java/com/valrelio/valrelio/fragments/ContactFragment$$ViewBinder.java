/*
 * Connects ContactFragment's view fields to the views of an inflated layout, sends taps on the
 * send button to sendContactMessage, and can undo both later. bind fills each field by id, records
 * the send button on an InnerUnbinder and returns that unbinder. The unbinder's unbind nulls the
 * same fields and removes the click listener. It can be used once per bind, because it drops its
 * target afterwards.
 */
package com.valrelio.valrelio.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valrelio.valrelio.R;

public class ContactFragment$$ViewBinder<T extends ContactFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so the send button view can be recorded on it while binding
    // runs.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is not found in source and uses the quoted description in
    // its error. castView then converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.viewHolder, "field 'viewHolder'");
    target.viewHolder = finder.castView(view, R.id.viewHolder, "field 'viewHolder'");
    view = finder.findRequiredView(source, R.id.fullnameHolder, "field 'fullnameHolder'");
    target.fullnameHolder = finder.castView(view, R.id.fullnameHolder, "field 'fullnameHolder'");
    view = finder.findRequiredView(source, R.id.emailHolder, "field 'emailHolder'");
    target.emailHolder = finder.castView(view, R.id.emailHolder, "field 'emailHolder'");
    view = finder.findRequiredView(source, R.id.messageHolder, "field 'messageHolder'");
    target.messageHolder = finder.castView(view, R.id.messageHolder, "field 'messageHolder'");
    view = finder.findRequiredView(source, R.id.contactUserImage, "field 'contactUserImage'");
    target.contactUserImage = finder.castView(view, R.id.contactUserImage, "field 'contactUserImage'");
    view = finder.findRequiredView(source, R.id.emailUserImage, "field 'emailUserImage'");
    target.emailUserImage = finder.castView(view, R.id.emailUserImage, "field 'emailUserImage'");
    view = finder.findRequiredView(source, R.id.emailText, "field 'emailText'");
    target.emailText = finder.castView(view, R.id.emailText, "field 'emailText'");
    view = finder.findRequiredView(source, R.id.fullnameText, "field 'fullnameText'");
    target.fullnameText = finder.castView(view, R.id.fullnameText, "field 'fullnameText'");
    view = finder.findRequiredView(source, R.id.messageText, "field 'messageText'");
    target.messageText = finder.castView(view, R.id.messageText, "field 'messageText'");
    view = finder.findRequiredView(source, R.id.sendMessageBtn, "field 'sendMessageBtn' and method 'sendContactMessage'");
    target.sendMessageBtn = finder.castView(view, R.id.sendMessageBtn, "field 'sendMessageBtn'");
    // Kept on the unbinder so unbind can remove the listener from the exact view that received it.
    unbinder.sendMessageBtnView = view;
    // The debouncing listener passes each accepted click to target.sendContactMessage through
    // doClick. Declaring target final lets the anonymous class capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sendContactMessage();
      }
    });
    view = finder.findRequiredView(source, R.id.sendMessageTextView, "field 'sendMessageTextView'");
    target.sendMessageTextView = finder.castView(view, R.id.sendMessageTextView, "field 'sendMessageTextView'");
    return unbinder;
  }

  /**
   * A subclass can override this to supply its own InnerUnbinder, for example one whose unbind(T)
   * also clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ContactFragment> implements Unbinder {
    private T target;

    View sendMessageBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder that has already been used, so a second unbind call throws
      // instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Reverses bind field by field. The send button's listener is removed before its field is
     * nulled, which drops the listener's reference back to target.
     */
    protected void unbind(T target) {
      target.viewHolder = null;
      target.fullnameHolder = null;
      target.emailHolder = null;
      target.messageHolder = null;
      target.contactUserImage = null;
      target.emailUserImage = null;
      target.emailText = null;
      target.fullnameText = null;
      target.messageText = null;
      sendMessageBtnView.setOnClickListener(null);
      target.sendMessageBtn = null;
      target.sendMessageTextView = null;
    }
  }
}
