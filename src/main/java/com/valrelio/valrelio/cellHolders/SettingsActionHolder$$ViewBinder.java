/*
 * Wires SettingsActionHolder's fields and click handlers to views found by id in the given source,
 * and returns an unbinder that undoes the wiring. bind looks up each required view, casts it to
 * its field's type and assigns it. The push switch, privacy, terms and logout-holder views also
 * get debounced click listeners that call the holder's methods. Those four views are kept in the
 * unbinder so their listeners can be removed later. unbind nulls every field, clears those
 * listeners and may run only once.
 */
package com.valrelio.valrelio.cellHolders;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valrelio.valrelio.R;

public class SettingsActionHolder$$ViewBinder<T extends SettingsActionHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is absent and castView fails when the view has another
    // type; the quoted strings name the field or method in that error.
    target.settingsCell = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.settingsCell, "field 'settingsCell'"), R.id.settingsCell, "field 'settingsCell'");
    target.pushText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.pushText, "field 'pushText'"), R.id.pushText, "field 'pushText'");
    target.termsText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.TermsText, "field 'termsText'"), R.id.TermsText, "field 'termsText'");
    target.privacyText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.PrivacyText, "field 'privacyText'"), R.id.PrivacyText, "field 'privacyText'");
    target.logout = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.Logout, "field 'logout'"), R.id.Logout, "field 'logout'");
    target.lineSep = (View) finder.findRequiredView(source, R.id.lineSep, "field 'lineSep'");
    target.lineSep2 = (View) finder.findRequiredView(source, R.id.lineSep2, "field 'lineSep2'");
    target.lineSep3 = (View) finder.findRequiredView(source, R.id.lineSep3, "field 'lineSep3'");
    // Field lineSep4 is looked up by id lineSe4, the same id its annotation in the holder names.
    target.lineSep4 = (View) finder.findRequiredView(source, R.id.lineSe4, "field 'lineSep4'");
    View view;
    // pushSwitch is both a field and a click target, so one lookup serves the cast, the unbinder's
    // reference and the listener.
    view = (View) finder.findRequiredView(source, R.id.pushSwitch, "field 'pushSwitch' and method 'turnOnOffNotes'");
    target.pushSwitch = (Switch) finder.castView(view, R.id.pushSwitch, "field 'pushSwitch'");
    unbinder.pushSwitchView = view;
    // The debouncing listener drops clicks that arrive before the previous click has been handled,
    // so rapid taps don't toggle the push setting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.turnOnOffNotes();
      }
    });
    target.actionsHeader = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.actionsHeader, "field 'actionsHeader'"), R.id.actionsHeader, "field 'actionsHeader'");
    // privacy, terms and logoutHolder are click targets with no field; their views are kept only
    // so unbind can detach the listeners.
    view = (View) finder.findRequiredView(source, R.id.privacy, "method 'viewPrivacy'");
    unbinder.privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.viewPrivacy();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.terms, "method 'viewTerms'");
    unbinder.termsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.viewTerms();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.logoutHolder, "method 'logUserOut'");
    unbinder.logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.logUserOut();
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SettingsActionHolder> implements Unbinder {
    private T target;

    View pushSwitchView;

    View privacyView;

    View termsView;

    View logoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulling target after the first call makes a second call throw IllegalStateException instead
     * of touching the views again.
     */
    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.settingsCell = null;
      target.pushText = null;
      target.termsText = null;
      target.privacyText = null;
      target.logout = null;
      target.lineSep = null;
      target.lineSep2 = null;
      target.lineSep3 = null;
      target.lineSep4 = null;
      // Removing the listeners drops their captured reference to the holder, so later clicks no
      // longer reach its methods.
      pushSwitchView.setOnClickListener(null);
      target.pushSwitch = null;
      target.actionsHeader = null;
      privacyView.setOnClickListener(null);
      termsView.setOnClickListener(null);
      logoutView.setOnClickListener(null);
    }
  }
}
