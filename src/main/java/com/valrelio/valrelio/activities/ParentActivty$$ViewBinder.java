/*
 * Connects ParentActivty's annotated fields and click handlers to the views of its inflated
 * layout, and returns an object that can later undo that link. bind looks up each view by id
 * through the Finder, casts it to the field's declared type and stores it on the target. For the
 * eight clickable views it also installs a debouncing listener that calls the matching target
 * method, and records the view in the unbinder. InnerUnbinder keeps the target and those eight
 * views so that unbind can null every bound field and detach each listener, and it accepts exactly
 * one unbind per bind.
 */
package com.valrelio.valrelio.activities;

import android.support.v7.widget.RecyclerView;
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
import com.valrelio.valrelio.helpers.ScrollableViewPager;

/**
 * Typed to ParentActivty or a subclass, so the same lookups serve any activity extending it. The
 * target's fields are assigned directly, so they must be visible from this package.
 */
public class ParentActivty$$ViewBinder<T extends ParentActivty> implements ViewBinder<T> {
  /**
   * Runs the lookups in a fixed order and stops at the first failure, so a layout missing any
   * listed id fails the whole bind, with earlier fields already assigned on the target. The
   * description passed with each lookup names the field or method and appears in the failure
   * message.
   */
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is made first so that each click-bound view can be stored on it as soon as its
    // listener is set.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails rather than returning null, so the target never receives a null view
    // from this method.
    view = finder.findRequiredView(source, R.id.tabScroller, "field 'mTabScroller'");
    // castView converts the found View to the field's declared type, here ScrollableViewPager; a
    // view of another class fails with the same field description.
    target.mTabScroller = finder.castView(view, R.id.tabScroller, "field 'mTabScroller'");
    view = finder.findRequiredView(source, R.id.tabIcon1, "field 'tabIcon1'");
    target.tabIcon1 = finder.castView(view, R.id.tabIcon1, "field 'tabIcon1'");
    view = finder.findRequiredView(source, R.id.tabIcon2, "field 'tabIcon2'");
    target.tabIcon2 = finder.castView(view, R.id.tabIcon2, "field 'tabIcon2'");
    view = finder.findRequiredView(source, R.id.tabIcon3, "field 'tabIcon3'");
    target.tabIcon3 = finder.castView(view, R.id.tabIcon3, "field 'tabIcon3'");
    view = finder.findRequiredView(source, R.id.tabIcon4, "field 'tabIcon4'");
    target.tabIcon4 = finder.castView(view, R.id.tabIcon4, "field 'tabIcon4'");
    view = finder.findRequiredView(source, R.id.tabIcon5, "field 'tabIcon5'");
    target.tabIcon5 = finder.castView(view, R.id.tabIcon5, "field 'tabIcon5'");
    view = finder.findRequiredView(source, R.id.tabText1, "field 'tabText1'");
    target.tabText1 = finder.castView(view, R.id.tabText1, "field 'tabText1'");
    view = finder.findRequiredView(source, R.id.tabText2, "field 'tabText2'");
    target.tabText2 = finder.castView(view, R.id.tabText2, "field 'tabText2'");
    view = finder.findRequiredView(source, R.id.tabText3, "field 'tabText3'");
    target.tabText3 = finder.castView(view, R.id.tabText3, "field 'tabText3'");
    view = finder.findRequiredView(source, R.id.tabText4, "field 'tabText4'");
    target.tabText4 = finder.castView(view, R.id.tabText4, "field 'tabText4'");
    view = finder.findRequiredView(source, R.id.tabText5, "field 'tabText5'");
    target.tabText5 = finder.castView(view, R.id.tabText5, "field 'tabText5'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.loadingText, "field 'loadingText'");
    target.loadingText = finder.castView(view, R.id.loadingText, "field 'loadingText'");
    view = finder.findRequiredView(source, R.id.initialLoader, "field 'initialLoader'");
    target.initialLoader = finder.castView(view, R.id.initialLoader, "field 'initialLoader'");
    view = finder.findRequiredView(source, R.id.tabView, "field 'tabView'");
    target.tabView = finder.castView(view, R.id.tabView, "field 'tabView'");
    view = finder.findRequiredView(source, R.id.listBlocker, "field 'mListBlocker'");
    target.mListBlocker = finder.castView(view, R.id.listBlocker, "field 'mListBlocker'");
    view = finder.findRequiredView(source, R.id.mainParent, "field 'mainParent'");
    target.mainParent = finder.castView(view, R.id.mainParent, "field 'mainParent'");
    // This id is bound twice, once to the field and once to the logoutOptions click handler, which
    // is why the description names both.
    view = finder.findRequiredView(source, R.id.logoutOptions, "field 'logoutOptions' and method 'logoutOptions'");
    target.logoutOptions = finder.castView(view, R.id.logoutOptions, "field 'logoutOptions'");
    // Recorded so unbind can detach the listener later; the field on the target is nulled
    // separately.
    unbinder.logoutOptionsView = view;
    // The anonymous listener captures target, so the view keeps the activity reachable until
    // unbind clears it. ButterKnife's debouncing listener forwards to doClick and drops further
    // clicks on any such listener until a runnable posted on the view re-enables them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logoutOptions();
      }
    });
    view = finder.findRequiredView(source, R.id.rewardsContainer, "field 'rewardsContainer'");
    target.rewardsContainer = finder.castView(view, R.id.rewardsContainer, "field 'rewardsContainer'");
    view = finder.findRequiredView(source, R.id.headerTitle, "field 'mHeaderTitle'");
    target.mHeaderTitle = finder.castView(view, R.id.headerTitle, "field 'mHeaderTitle'");
    view = finder.findRequiredView(source, R.id.valrelioHeader, "field 'valrelioHeader'");
    target.valrelioHeader = finder.castView(view, R.id.valrelioHeader, "field 'valrelioHeader'");
    view = finder.findRequiredView(source, R.id.tabViewSep, "field 'tabViewSep'");
    // tabViewSep is declared as a plain View, so the found view is assigned without a cast.
    target.tabViewSep = view;
    view = finder.findRequiredView(source, R.id.mainHolder, "field 'mainHolder'");
    target.mainHolder = finder.castView(view, R.id.mainHolder, "field 'mainHolder'");
    view = finder.findRequiredView(source, R.id.menuList, "field 'mMenuList'");
    target.mMenuList = finder.castView(view, R.id.menuList, "field 'mMenuList'");
    view = finder.findRequiredView(source, R.id.menuHolder, "field 'mMenuHolder'");
    target.mMenuHolder = finder.castView(view, R.id.menuHolder, "field 'mMenuHolder'");
    // Both the mOpenCloseMenuBtn field and the openCloseMenu handler use this view; the activity
    // also calls openCloseMenu from its own list-blocker listeners.
    view = finder.findRequiredView(source, R.id.openCloseMenuBtn, "field 'mOpenCloseMenuBtn' and method 'openCloseMenu'");
    target.mOpenCloseMenuBtn = finder.castView(view, R.id.openCloseMenuBtn, "field 'mOpenCloseMenuBtn'");
    unbinder.openCloseMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCloseMenu();
      }
    });
    view = finder.findRequiredView(source, R.id.navigationBtn, "field 'mNavigationBtn'");
    target.mNavigationBtn = finder.castView(view, R.id.navigationBtn, "field 'mNavigationBtn'");
    view = finder.findRequiredView(source, R.id.brandLogo, "field 'mBrandLogo'");
    target.mBrandLogo = finder.castView(view, R.id.brandLogo, "field 'mBrandLogo'");
    // The settings button's click goes to viewSettings, which either clears the cart or opens
    // settings, depending on the target's state at click time.
    view = finder.findRequiredView(source, R.id.settingsBtn, "field 'settingsBtn' and method 'viewSettings'");
    target.settingsBtn = finder.castView(view, R.id.settingsBtn, "field 'settingsBtn'");
    unbinder.settingsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewSettings();
      }
    });
    view = finder.findRequiredView(source, R.id.settingsLogo, "field 'settingsLogo'");
    target.settingsLogo = finder.castView(view, R.id.settingsLogo, "field 'settingsLogo'");
    view = finder.findRequiredView(source, R.id.previewImage, "field 'previewImage'");
    target.previewImage = finder.castView(view, R.id.previewImage, "field 'previewImage'");
    // The five tab action views have no field on the target, so the unbinder's reference is the
    // only one kept; each forwards its click to a selectTab method.
    view = finder.findRequiredView(source, R.id.tabAction1, "method 'selectTab1'");
    unbinder.tabAction1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTab1();
      }
    });
    view = finder.findRequiredView(source, R.id.tabAction2, "method 'selectTab2'");
    unbinder.tabAction2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTab2();
      }
    });
    view = finder.findRequiredView(source, R.id.tabAction3, "method 'selectTab3'");
    unbinder.tabAction3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTab3();
      }
    });
    view = finder.findRequiredView(source, R.id.tabAction4, "method 'selectTab4'");
    unbinder.tabAction4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTab4();
      }
    });
    view = finder.findRequiredView(source, R.id.tabAction5, "method 'selectTab5'");
    unbinder.tabAction5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTab5();
      }
    });
    // Handing this back lets the caller release the views later; without unbind, the fields and
    // listeners stay in place for the target's lifetime.
    return unbinder;
  }

  /**
   * Protected so that a subclass binder could supply an unbinder that clears extra bindings; this
   * one only wraps the target.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound target until the first unbind, plus the eight click-bound views, which are
   * package-visible so that bind can fill them in.
   */
  protected static class InnerUnbinder<T extends ParentActivty> implements Unbinder {
    /**
     * Null after unbind; the public unbind relies on that to reject a second call.
     */
    private T target;

    /**
     * Each of these eight view fields is set during bind just before its listener is attached, and
     * is read only by unbind(T).
     */
    View logoutOptionsView;

    View openCloseMenuView;

    View settingsBtnView;

    View tabAction1View;

    View tabAction2View;

    View tabAction3View;

    View tabAction4View;

    View tabAction5View;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clears the bindings once; a second call throws IllegalStateException because target is
     * already null. Nulling target after unbind(T) also drops the unbinder's own reference to the
     * activity.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls all thirty-one fields that bind assigned, then removes the listeners from the eight
     * click views. The tab action views have no field, so they appear only in the listener part.
     */
    protected void unbind(T target) {
      target.mTabScroller = null;
      target.tabIcon1 = null;
      target.tabIcon2 = null;
      target.tabIcon3 = null;
      target.tabIcon4 = null;
      target.tabIcon5 = null;
      target.tabText1 = null;
      target.tabText2 = null;
      target.tabText3 = null;
      target.tabText4 = null;
      target.tabText5 = null;
      target.loadingView = null;
      target.loadingText = null;
      target.initialLoader = null;
      target.tabView = null;
      target.mListBlocker = null;
      target.mainParent = null;
      target.logoutOptions = null;
      target.rewardsContainer = null;
      target.mHeaderTitle = null;
      target.valrelioHeader = null;
      target.tabViewSep = null;
      target.mainHolder = null;
      target.mMenuList = null;
      target.mMenuHolder = null;
      target.mOpenCloseMenuBtn = null;
      target.mNavigationBtn = null;
      target.mBrandLogo = null;
      target.settingsBtn = null;
      target.settingsLogo = null;
      target.previewImage = null;

      // Removing the listeners breaks the path from each view back to the target held inside the
      // anonymous listeners.
      logoutOptionsView.setOnClickListener(null);
      openCloseMenuView.setOnClickListener(null);
      settingsBtnView.setOnClickListener(null);
      tabAction1View.setOnClickListener(null);
      tabAction2View.setOnClickListener(null);
      tabAction3View.setOnClickListener(null);
      tabAction4View.setOnClickListener(null);
      tabAction5View.setOnClickListener(null);
    }
  }
}
