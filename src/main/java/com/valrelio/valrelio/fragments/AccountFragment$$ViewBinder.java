/*
 * Connects the account screen's layout to AccountFragment. bind looks up each view by resource id,
 * casts it into the matching fragment field, and attaches click listeners that call the fragment's
 * sign-up, sign-in, login-switch, password-reset and create-account methods. The five views that
 * carry listeners are also kept on an InnerUnbinder, which bind returns. Calling unbind on that
 * object later nulls every field bind set and removes those five listeners, and it can run only
 * once per bind.
 */
package com.valrelio.valrelio.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valrelio.valrelio.R;

/**
 * T lets a binder for a subclass of AccountFragment reuse these bindings while still typing target
 * as that subclass.
 */
public class AccountFragment$$ViewBinder<T extends AccountFragment> implements ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids fails during bind
   * instead of leaving a null field. The quoted text names the field or method for that failure
   * message. source is the root view that the fragment inflated.
   */
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that each listener-bearing view can be recorded on it as
    // the lookups proceed.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // One local is reused for every lookup, so each castView must take the view found on the line
    // just before it.
    View view;
    view = finder.findRequiredView(source, R.id.signInBtnTextView, "field 'mSignInBtnTextView'");
    target.mSignInBtnTextView = finder.castView(view, R.id.signInBtnTextView, "field 'mSignInBtnTextView'");
    view = finder.findRequiredView(source, R.id.accountBackGround, "field 'mAccountBackground'");
    target.mAccountBackground = finder.castView(view, R.id.accountBackGround, "field 'mAccountBackground'");
    view = finder.findRequiredView(source, R.id.createAccountHolder, "field 'mCreateAccountHolder'");
    target.mCreateAccountHolder = finder.castView(view, R.id.createAccountHolder, "field 'mCreateAccountHolder'");
    view = finder.findRequiredView(source, R.id.loginAccountHolder, "field 'mloginAccountHolder'");
    target.mloginAccountHolder = finder.castView(view, R.id.loginAccountHolder, "field 'mloginAccountHolder'");
    view = finder.findRequiredView(source, R.id.fullnameHolder, "field 'mFullnameHolder'");
    target.mFullnameHolder = finder.castView(view, R.id.fullnameHolder, "field 'mFullnameHolder'");
    view = finder.findRequiredView(source, R.id.emailHolder, "field 'mEmailHolder'");
    target.mEmailHolder = finder.castView(view, R.id.emailHolder, "field 'mEmailHolder'");
    view = finder.findRequiredView(source, R.id.passwordHolder, "field 'mPasswordHolder'");
    target.mPasswordHolder = finder.castView(view, R.id.passwordHolder, "field 'mPasswordHolder'");
    view = finder.findRequiredView(source, R.id.emailHolderLogin, "field 'mEmailHolderLogin'");
    target.mEmailHolderLogin = finder.castView(view, R.id.emailHolderLogin, "field 'mEmailHolderLogin'");
    view = finder.findRequiredView(source, R.id.passwordHolderLogin, "field 'mPasswordHolderLogin'");
    target.mPasswordHolderLogin = finder.castView(view, R.id.passwordHolderLogin, "field 'mPasswordHolderLogin'");
    view = finder.findRequiredView(source, R.id.signUpBtnTextView, "field 'mSignUpBtnTextView'");
    target.mSignUpBtnTextView = finder.castView(view, R.id.signUpBtnTextView, "field 'mSignUpBtnTextView'");
    view = finder.findRequiredView(source, R.id.signInTextView, "field 'mSignInTextView'");
    target.mSignInTextView = finder.castView(view, R.id.signInTextView, "field 'mSignInTextView'");
    view = finder.findRequiredView(source, R.id.fullnameField, "field 'mFullnameField'");
    target.mFullnameField = finder.castView(view, R.id.fullnameField, "field 'mFullnameField'");
    view = finder.findRequiredView(source, R.id.emailField, "field 'mEmailField'");
    target.mEmailField = finder.castView(view, R.id.emailField, "field 'mEmailField'");
    view = finder.findRequiredView(source, R.id.passwordField, "field 'mPasswordField'");
    target.mPasswordField = finder.castView(view, R.id.passwordField, "field 'mPasswordField'");
    view = finder.findRequiredView(source, R.id.emailFieldLogin, "field 'mEmailFieldLogin'");
    target.mEmailFieldLogin = finder.castView(view, R.id.emailFieldLogin, "field 'mEmailFieldLogin'");
    view = finder.findRequiredView(source, R.id.passwordFieldLogin, "field 'mPasswordFieldLogin'");
    target.mPasswordFieldLogin = finder.castView(view, R.id.passwordFieldLogin, "field 'mPasswordFieldLogin'");
    // signUpBtn is both a field and a click target, so the message names both. The same view
    // object is cast into mSignUpBtn, stored on the unbinder and given the listener.
    view = finder.findRequiredView(source, R.id.signUpBtn, "field 'mSignUpBtn' and method 'createCustomer'");
    target.mSignUpBtn = finder.castView(view, R.id.signUpBtn, "field 'mSignUpBtn'");
    unbinder.signUpBtnView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before doClick runs, so a double
    // tap does not call createCustomer twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createCustomer();
      }
    });
    // Same pattern as signUpBtn, with clicks routed to authenticateUser.
    view = finder.findRequiredView(source, R.id.signInBtn, "field 'mSignInBtn' and method 'authenticateUser'");
    target.mSignInBtn = finder.castView(view, R.id.signInBtn, "field 'mSignInBtn'");
    unbinder.signInBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.authenticateUser();
      }
    });
    view = finder.findRequiredView(source, R.id.alreadyHaveTextView, "field 'mAlreadyHaveTextView'");
    target.mAlreadyHaveTextView = finder.castView(view, R.id.alreadyHaveTextView, "field 'mAlreadyHaveTextView'");
    view = finder.findRequiredView(source, R.id.clickHereTextView, "field 'mClickHereTextView'");
    target.mClickHereTextView = finder.castView(view, R.id.clickHereTextView, "field 'mClickHereTextView'");
    view = finder.findRequiredView(source, R.id.clickHereTextView2, "field 'mClickHereTextView2'");
    target.mClickHereTextView2 = finder.castView(view, R.id.clickHereTextView2, "field 'mClickHereTextView2'");
    view = finder.findRequiredView(source, R.id.troubleLoggingTextView, "field 'mTroubleLoggingTextView'");
    target.mTroubleLoggingTextView = finder.castView(view, R.id.troubleLoggingTextView, "field 'mTroubleLoggingTextView'");
    view = finder.findRequiredView(source, R.id.noAccountTextView, "field 'mNoAccountTextView'");
    target.mNoAccountTextView = finder.castView(view, R.id.noAccountTextView, "field 'mNoAccountTextView'");
    view = finder.findRequiredView(source, R.id.fullnameImage, "field 'mFullnameImage'");
    target.mFullnameImage = finder.castView(view, R.id.fullnameImage, "field 'mFullnameImage'");
    view = finder.findRequiredView(source, R.id.emailImage, "field 'mEmailImage'");
    target.mEmailImage = finder.castView(view, R.id.emailImage, "field 'mEmailImage'");
    view = finder.findRequiredView(source, R.id.passwordImage, "field 'mPasswordImage'");
    target.mPasswordImage = finder.castView(view, R.id.passwordImage, "field 'mPasswordImage'");
    view = finder.findRequiredView(source, R.id.emailImageLogin, "field 'mEmailImageLogin'");
    target.mEmailImageLogin = finder.castView(view, R.id.emailImageLogin, "field 'mEmailImageLogin'");
    view = finder.findRequiredView(source, R.id.passwordImageLogin, "field 'mPasswordImageLogin'");
    target.mPasswordImageLogin = finder.castView(view, R.id.passwordImageLogin, "field 'mPasswordImageLogin'");
    view = finder.findRequiredView(source, R.id.accountView, "field 'accountView'");
    target.accountView = finder.castView(view, R.id.accountView, "field 'accountView'");
    view = finder.findRequiredView(source, R.id.accountViewPager, "field 'accountViewPager'");
    target.accountViewPager = finder.castView(view, R.id.accountViewPager, "field 'accountViewPager'");
    view = finder.findRequiredView(source, R.id.accountTabs, "field 'accountTabs'");
    target.accountTabs = finder.castView(view, R.id.accountTabs, "field 'accountTabs'");
    view = finder.findRequiredView(source, R.id.regLoadingView, "field 'mRegLoadingView'");
    target.mRegLoadingView = finder.castView(view, R.id.regLoadingView, "field 'mRegLoadingView'");
    // goToLogin, troubleLoggingView and gotoAccount are click targets only and no fragment field
    // receives them. The unbinder's reference is therefore the only way to clear their listeners
    // later.
    view = finder.findRequiredView(source, R.id.goToLogin, "method 'viewLogin'");
    unbinder.goToLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.troubleLoggingView, "method 'resetPassword'");
    unbinder.troubleLoggingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.gotoAccount, "method 'viewAccount'");
    unbinder.gotoAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewAccount();
      }
    });
    // The caller must keep this object to clear the bindings; if it is discarded, the fields and
    // listeners stay in place.
    return unbinder;
  }

  /**
   * Overriding this lets a subclass binder return an InnerUnbinder subclass whose unbind(T) clears
   * additional fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound fragment until unbind, plus the views that carry listeners. target is set to
   * null after the first unbind so that a repeat call can be detected.
   */
  protected static class InnerUnbinder<T extends AccountFragment> implements Unbinder {
    private T target;

    /**
     * These view fields are package-private so that bind can fill them directly.
     */
    View signUpBtnView;

    View signInBtnView;

    View goToLoginView;

    View troubleLoggingView;

    View gotoAccountView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Nulling target also drops this object's reference to the fragment.
      target = null;
    }

    /**
     * Clears the fields in the order bind set them. For the two views that are both fields and
     * click targets, the listener is removed before the field is nulled.
     */
    protected void unbind(T target) {
      target.mSignInBtnTextView = null;
      target.mAccountBackground = null;
      target.mCreateAccountHolder = null;
      target.mloginAccountHolder = null;
      target.mFullnameHolder = null;
      target.mEmailHolder = null;
      target.mPasswordHolder = null;
      target.mEmailHolderLogin = null;
      target.mPasswordHolderLogin = null;
      target.mSignUpBtnTextView = null;
      target.mSignInTextView = null;
      target.mFullnameField = null;
      target.mEmailField = null;
      target.mPasswordField = null;
      target.mEmailFieldLogin = null;
      target.mPasswordFieldLogin = null;
      // signUpBtnView is the same view object as mSignUpBtn. It is read from the unbinder, and the
      // fragment field is nulled on the next line.
      signUpBtnView.setOnClickListener(null);
      target.mSignUpBtn = null;

      signInBtnView.setOnClickListener(null);
      target.mSignInBtn = null;

      target.mAlreadyHaveTextView = null;
      target.mClickHereTextView = null;
      target.mClickHereTextView2 = null;
      target.mTroubleLoggingTextView = null;
      target.mNoAccountTextView = null;
      target.mFullnameImage = null;
      target.mEmailImage = null;
      target.mPasswordImage = null;
      target.mEmailImageLogin = null;
      target.mPasswordImageLogin = null;
      target.accountView = null;
      target.accountViewPager = null;
      target.accountTabs = null;
      target.mRegLoadingView = null;

      // These three views were never stored on the fragment, so their listeners can be cleared
      // only through the unbinder's fields.
      goToLoginView.setOnClickListener(null);
      troubleLoggingView.setOnClickListener(null);
      gotoAccountView.setOnClickListener(null);
    }
  }
}
