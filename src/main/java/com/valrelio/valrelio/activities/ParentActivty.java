/*
 * Runs a store app's main screen, whose pages come from a server theme. onCreate restores saved
 * settings, binds the layout, registers the push token, posts usage stats and requests the theme.
 * applyTheme then fills mLinkers and mPageTitles for every menu entry and mfragments for the
 * non-custom ones. A five-slot tab bar or a slide-out menu then drives setTabViewPage, which picks
 * the pager page, title, header buttons and nav styling. applyCurrentNavOverride styles the header
 * per page and shares two flags with the theme callback to hide the initial loader. Back presses
 * go to rewards, the payment web view and the menu, in that order.
 */
package com.valrelio.valrelio.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.valrelio.valrelio.CustomLinearLayoutManager;
import com.valrelio.valrelio.R;
import com.valrelio.valrelio.adapters.MenuAdapter;
import com.valrelio.valrelio.cellHolders.MenuHolder;
import com.valrelio.valrelio.fragments.AccountFragment;
import com.valrelio.valrelio.fragments.CartFragment;
import com.valrelio.valrelio.fragments.ContactFragment;
import com.valrelio.valrelio.fragments.HomeFragment;
import com.valrelio.valrelio.fragments.SearchFragment;
import com.valrelio.valrelio.helpers.Res;
import com.valrelio.valrelio.helpers.ScrollableViewPager;
import com.valrelio.valrelio.helpers.Utils;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.PurchaseManager;
import com.valrelio.valrelio.managers.RewardsCenter;
import com.valrelio.valrelio.managers.UserManager;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.ArrayList;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each menu entry carries a linker string. Entries whose linker contains "custom" open a URL
 * instead of a page; the rest map to one of the five fragment instances held below.
 */
public class ParentActivty extends AppCompatActivity {

    //Tab icons
    @BindView(R.id.tabIcon1)
    ImageView tabIcon1;
    @BindView(R.id.tabIcon2)
    ImageView tabIcon2;
    @BindView(R.id.tabIcon3)
    ImageView tabIcon3;
    @BindView(R.id.tabIcon4)
    ImageView tabIcon4;
    @BindView(R.id.tabIcon5)
    ImageView tabIcon5;
    //Tab titles
    @BindView(R.id.tabText1)
    TextView tabText1;
    @BindView(R.id.tabText2)
    TextView tabText2;
    @BindView(R.id.tabText3)
    TextView tabText3;
    @BindView(R.id.tabText4)
    TextView tabText4;
    @BindView(R.id.tabText5)
    TextView tabText5;
    //loading view
    @BindView(R.id.loadingView)
    public RelativeLayout loadingView;
    @BindView(R.id.loadingText)
    public TextView loadingText;
    @BindView(R.id.initialLoader)
    public RelativeLayout initialLoader;

    @BindView(R.id.tabView)
    LinearLayout tabView;
    @BindView(R.id.listBlocker)
    RelativeLayout mListBlocker;
    @BindView(R.id.mainParent)
    RelativeLayout mainParent;
    @BindView(R.id.logoutOptions)
    RelativeLayout logoutOptions;
    @BindView(R.id.rewardsContainer)
    RelativeLayout rewardsContainer;

    @BindView(R.id.headerTitle)
    TextView mHeaderTitle;
    @BindView(R.id.valrelioHeader)
    RelativeLayout valrelioHeader;
    @BindView(R.id.tabViewSep)
    View tabViewSep;
    //main holder
    @BindView(R.id.mainHolder)
    RelativeLayout mainHolder;

    @BindView(R.id.tabScroller)
    ScrollableViewPager mTabScroller;
    /**
     * Created only in side-menu mode by applyTheme; in tab mode both stay null.
     */
    MenuAdapter mMenuAdapter;
    CustomLinearLayoutManager mMenuLayoutManager;

    //Menu List
    @BindView(R.id.menuList)
    public RecyclerView mMenuList;
    @BindView(R.id.menuHolder)
    RelativeLayout mMenuHolder;
    @BindView(R.id.openCloseMenuBtn)
    public RelativeLayout mOpenCloseMenuBtn;

    //Nav controls
    @BindView(R.id.navigationBtn)
    public ImageView mNavigationBtn;
    @BindView(R.id.brandLogo)
    public ImageView mBrandLogo;
    @BindView(R.id.settingsBtn)
    public RelativeLayout settingsBtn;
    @BindView(R.id.settingsLogo)
    public ImageView settingsLogo;

    @BindView(R.id.previewImage)
    ImageView previewImage;

    /**
     * Colors from the last applied "Use Text" nav override, also copied into UserManager's header
     * colors.
     */
    public String mHeaderTitlColor;
    public String mHeaderColor;
    /**
     * Created on the first getResources call and reused afterwards.
     */
    private Res res;

    //Fragments
    public HomeFragment mHomeFragment = new HomeFragment();
    public SearchFragment mSearchFragment = new SearchFragment();
    public CartFragment mCartFragment = new CartFragment();
    public ContactFragment mContactFragment = new ContactFragment();
    public AccountFragment mAccountFragment = new AccountFragment();
    /**
     * Holds only non-custom entries, in menu order; the pager's page count is fixed from its size
     * when initFragmentPages runs.
     */
    ArrayList<Fragment> mfragments = new ArrayList<>();
    /**
     * mPageTitles and mLinkers each get one entry per menu item, so a menu position indexes both
     * of them as well as menuDataServer.
     */
    ArrayList<String> mPageTitles = new ArrayList<>();
    public ArrayList<String> mLinkers = new ArrayList<>();
    /**
     * Tracks whether the side menu is open; openCloseMenu is the only method that changes it.
     */
    private Boolean mMenuIsOpen = false;

    //Tab settings
    String activePageColor = "#09bfd0";
    String nonActivePageColor = "#7b7b7b";
    JSONArray mTestMenuArray = new JSONArray();

    /**
     * Set true when setTabViewPage selects CART and false when it selects ACCOUNT, which switches
     * what the settings button does. Other pages leave it unchanged but hide the button.
     */
    Boolean viewingCart = false;
    /**
     * Landing title from the theme, written back into the header whenever the home nav override
     * uses text.
     */
    public String homeTitle = "";

    /**
     * The menu array from the last theme; setTabViewPage reads a custom entry's "url" from it by
     * menu position.
     */
    public JSONArray menuDataServer = new JSONArray();

    /**
     * The order of steps matters. Saved values are read before the layout is set, and the layout
     * is bound before setUpAppTheme touches any view. Any detail screen named by the launch intent
     * is started first, ahead of all of this setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launch intent carrying both "id" and "type" opens the matching product ("P"),
        // collection ("C") or blog tag ("B") on top of this activity. If either extra is null,
        // this step is skipped.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().keySet().contains("id") && getIntent().getExtras().keySet().contains("type")) {
            // Bundle.getString gives null for an extra that is not a String, and the check below
            // skips that case.
            String type = getIntent().getExtras().getString("type");
            String id = getIntent().getExtras().getString("id");

            if (type != null && id != null) {
                if (type.equalsIgnoreCase("P")) {
                    Intent detailsIntent = new Intent(this, ProductDetailsActivity.class);
                    detailsIntent.putExtra("id", id);
                    detailsIntent.putExtra("title", "View Product");
                    startActivity(detailsIntent);
                } else if (type.equalsIgnoreCase("C")) {
                    Intent detailsIntent = new Intent(this, CollectionProducts.class);
                    detailsIntent.putExtra("id", id);
                    detailsIntent.putExtra("title", "View Collection");
                    startActivity(detailsIntent);
                } else if (type.equalsIgnoreCase("B")) {
                    // Blog tags are passed to TagDetails through UserManager.currentTag rather
                    // than as an intent extra.
                    UserManager.sharedManager().currentTag = id;
                    startActivity(new Intent(this, TagDetails.class));
                }
            }
        }

        // Each stored value is applied only when it is present and a String; otherwise the shared
        // field keeps whatever it already held.
        Object loggedinObject = Utils.readFromFileSystem(ParentActivty.this, "loggedin");
        if (loggedinObject != null) {
            if (loggedinObject instanceof String) {
                UserManager.sharedManager().isLoggedin = (String) loggedinObject;
            }
        }

        Object moneyFormatObject = Utils.readFromFileSystem(ParentActivty.this, "moneyformat");
        if (moneyFormatObject != null) {
            if (moneyFormatObject instanceof String) {
                NetworkManager.sharedManager().moneyFormat = (String) moneyFormatObject;
            }
        }

        // Push defaults to "1" only when nothing is stored; a stored non-String value leaves
        // pushOn unchanged.
        Object pushOnObject = Utils.readFromFileSystem(ParentActivty.this, "pushon");
        if (pushOnObject != null) {
            if (pushOnObject instanceof String) {
                UserManager.sharedManager().pushOn = (String) pushOnObject;
            }
        } else {
            UserManager.sharedManager().pushOn = "1";
        }

        Object emailObject = Utils.readFromFileSystem(ParentActivty.this, "email");
        if (emailObject != null) {
            if (emailObject instanceof String) {
                UserManager.sharedManager().email = (String) emailObject;
            }
        }


        Object emailBackupObject = Utils.readFromFileSystem(ParentActivty.this, "backupemail");
        if (emailBackupObject != null) {
            if (emailBackupObject instanceof String) {
                PurchaseManager.sharedManager().backupemail = (String) emailBackupObject;
            }
        }

        // Views exist only after this call and ButterKnife.bind, so no step above touches a bound
        // field.
        setContentView(R.layout.activity_parent_activty);
        ButterKnife.bind(ParentActivty.this);
        // The screen starts with the nav header hidden and the tab bar shown; applyTheme and
        // applyCurrentNavOverride change this once the theme arrives.
        valrelioHeader.setVisibility(View.GONE);
        tabView.setVisibility(View.VISIBLE);
        tabViewSep.setVisibility(View.VISIBLE);
        setUpAppTheme();

        // Firebase is initialized before the instance id request below, which depends on it.
        FirebaseApp.initializeApp(this);
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                // Every branch below calls updateDeviceToken with the new token. So on each
                // success the token is saved locally and sent, whatever was stored under
                // devicetokenlocal.
                String newToken = instanceIdResult.getToken();

                Object deviceTokenObject = Utils.readFromFileSystem(ParentActivty.this, "devicetokenlocal");
                if (deviceTokenObject != null) {
                    if (deviceTokenObject instanceof String) {
                        String deviceTokenLocal = (String) deviceTokenObject;
                        if (!deviceTokenLocal.equalsIgnoreCase(newToken)) {
                            updateDeviceToken(newToken);
                        } else {
                            updateDeviceToken(newToken);
                        }
                    } else {
                        updateDeviceToken(newToken);
                    }
                } else {
                    updateDeviceToken(newToken);
                }
            }
        });
        // The menu holder starts offset 440 px to the left while mMenuIsOpen is false;
        // openCloseMenu passes it to Utils.showHideMenuSlider on each toggle.
        mMenuHolder.setX(-440);
        // mListBlocker is visible only while the menu is open, so a tap on it, or the left swipe
        // handled below, closes the menu.
        mListBlocker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCloseMenu();
            }
        });

        mListBlocker.setOnTouchListener(new OnSwipeTouchListener() {
            public boolean onSwipeLeft() {
                openCloseMenu();
                return true;
            }
        });

        NetworkManager.sharedManager().getStoreInfo(ParentActivty.this);

        // An app view is posted on every creation. A daily signup is posted whenever the stored
        // newuser value is missing, not a String, or not "1", and "1" is saved right after, so
        // later creations skip it.
        NetworkManager.sharedManager().postProductStat("1", "appviews", this);
        Object didUserSignUpObject = Utils.readFromFileSystem(this, "newuser");
        if (didUserSignUpObject != null) {
            if (didUserSignUpObject instanceof String) {
                String newUserString = (String) didUserSignUpObject;
                if (!newUserString.equalsIgnoreCase("1")) {
                    NetworkManager.sharedManager().postProductStat("1", "dailysignup", this);
                    Utils.saveToFileSystem(this, "1", "newuser");
                }
            } else {
                NetworkManager.sharedManager().postProductStat("1", "dailysignup", this);
                Utils.saveToFileSystem(this, "1", "newuser");
            }
        } else {
            NetworkManager.sharedManager().postProductStat("1", "dailysignup", this);
            Utils.saveToFileSystem(this, "1", "newuser");
        }

        //Send a start session for landing screen
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("droid", "device");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The landing-view stat is sent with this one-field JSON object, serialized as its string
        // payload.
        NetworkManager.sharedManager().postGSStat("MA_ViewLanding", jsonObject.toString(), this);
    }

    /**
     * Stores the token in UserManager and on disk before NetworkManager.updateToken is called, so
     * the shared field already holds the new value when that call starts.
     */
    public void updateDeviceToken(String newToken) {
        UserManager.sharedManager().deviceToken = newToken;
        Utils.saveToFileSystem(ParentActivty.this, newToken, "devicetokenlocal");
        NetworkManager.sharedManager().updateToken(ParentActivty.this);
    }


    /**
     * The header's settings button has two roles. On the cart page it clears the cart after
     * confirmation; on any other page it opens SettingsActivity.
     */
    @OnClick(R.id.settingsBtn)
    public void viewSettings() {
        if (viewingCart) {
            // An empty cart gets an error alert instead of the confirmation dialog.
            if (UserManager.sharedManager().cartItems.length() == 0) {
                Utils.showSweetAlertError("Oops!", "You have no cart items to remove.", ParentActivty.this);
            } else {
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("Are you sure you want to clear all items in your cart?").setCancelText("No").setConfirmButton("Yes", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        // Confirming empties both the shared cart array and PurchaseManager's
                        // cart, then has the cart fragment recompute its totals so the visible
                        // page matches.
                        UserManager.sharedManager().cartItems = new JSONArray();
                        PurchaseManager.sharedManager().clearAndResetCart(ParentActivty.this);
                        if (mCartFragment != null) {
                            mCartFragment.checkCartTotals();
                        }

                        Utils.showSweetAlertSuccess("Items cleared!", "Your cart has been cleared.", ParentActivty.this);
                    }
                }).show();
            }
        } else {
            startActivity(new Intent(ParentActivty.this, SettingsActivity.class));
        }
    }

    /**
     * Only side-menu mode calls this. List positions equal menu positions because MenuAdapter and
     * mLinkers are built from the same array.
     */
    private void setUpMenuClicks() {
        ItemClickSupport.addTo(mMenuList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                // findViewHolderForAdapterPosition returns null when no holder is laid out for
                // that position; that case is handled as an ordinary item.
                MenuHolder menuHolder = (MenuHolder) recyclerView.findViewHolderForAdapterPosition(position);
                // Parent-child rows handle their own click through the holder, without closing the
                // menu or changing the page.
                if (menuHolder != null && menuHolder.isParentChild) {
                    menuHolder.onClick(menuHolder.menuTitle);
                } else {
                    if (mLinkers != null && mLinkers.size() != 0) {
                        // Custom entries leave the menu open because they open a URL rather than a
                        // page; setTabViewPage is still called for them.
                        if (!mLinkers.get(position).contains("custom")) {
                            ParentActivty.this.openCloseMenu();
                        }
                    }
                    ParentActivty.this.setTabViewPage(position);
                }
            }
        });
    }

    /**
     * Must run after mfragments is filled, because the adapter's count is fixed at construction.
     * An offscreen limit of 5 keeps up to five pages on each side of the current one alive, so all
     * of at most five pages stay created. Scrolling is switched off through ScrollableViewPager's
     * own setting, and pages change only through setCurrentItem.
     */
    private void initFragmentPages() {
        mTabScroller.setAdapter(new PagerAdapter
                (getSupportFragmentManager(), mfragments.size()));

        mTabScroller.setOffscreenPageLimit(5);
        mTabScroller.setCanScroll(false);
    }

    /**
     * Wraps the platform Resources in Res once; every later call, including the drawable and
     * display-metric lookups in this class, goes through the same wrapper.
     */
    @Override
    public Resources getResources() {
        if (res == null) {
            res = new Res(super.getResources());
        }
        return res;
    }

    public void openURL(String webURL) {

        if (webURL.equalsIgnoreCase("")) {
            Utils.showSweetAlertError("Oops!", "The web url is empty", this);
        } else {
            if (!webURL.startsWith("http://") && !webURL.startsWith("https://"))
                webURL = "http://" + webURL;
            // The view intent is started only if some activity resolves it; otherwise, or if
            // starting throws, an error alert shows the reason.
            Intent openURL = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(webURL));
            try {
                if (openURL.resolveActivity(this.getPackageManager()) != null) {
                    startActivity(openURL);
                } else {
                    Utils.showSweetAlertError("Oops!", "Cannot open the web intent", this);
                }
            } catch (Exception e) {
                Utils.showSweetAlertError("Oops!", e.getMessage(), this);
            }
        }
    }

    /**
     * page is a menu position: 0 to 4 from the tab actions, or any list position in side-menu
     * mode.
     */
    public void setTabViewPage(int page) {
        // An unused tab slot, past the menu's entries, has no page.
        if (page >= mLinkers.size()) {
            return;
        }

        if (mLinkers != null && mLinkers.size() != 0) {
            // A custom entry only opens the "url" stored at the same position in menuDataServer;
            // the pager, header and tab colors stay as they were.
            if (mLinkers.get(page).contains("custom")) {
                try {
                    if (menuDataServer.getJSONObject(page).has("url"))
                        openURL(menuDataServer.getJSONObject(page).getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
            accountFromRewards = false;

            // Any non-custom selection clears a pending ignoreOpenMenu flag.
            if (UserManager.sharedManager().ignoreOpenMenu) {
                UserManager.sharedManager().ignoreOpenMenu = false;
            }

            // Menu positions count custom entries, but the pager holds only non-custom fragments.
            // When the menu has custom entries the tapped position is therefore remapped to its
            // index among the non-custom ones. Example: linkers landing, search, custom1, account,
            // cart with page 3 give the non-custom list landing, search, account, cart, so the
            // pager moves to item 2. Without custom entries the position is used as is.
            if (mfragments.size() < mLinkers.size()) {
                ArrayList<String> newPages = new ArrayList<>();
                for (int i = 0; i < mLinkers.size(); i++) {
                    String cPage = mLinkers.get(i).toString();
                    if (!cPage.contains("custom")) {
                        newPages.add(cPage);
                    }
                }

                String currentPageSelected = mLinkers.get(page);
                int mCorrectPage = 0;
                //Find the selected linker's index among the non-custom pages
                for (int i = 0; i < newPages.size(); i++) {
                    // The loop keeps the last match, so a linker listed twice maps to its later
                    // pager index. A linker with no match leaves the index at 0.
                    String currentPageNormal = newPages.get(i);
                    if (currentPageNormal.toLowerCase().equalsIgnoreCase(currentPageSelected.toLowerCase())) {
                        mCorrectPage = i;
                    }
                }
                // false jumps straight to the page without the smooth-scroll animation.
                mTabScroller.setCurrentItem(mCorrectPage, false);

            } else {
                mTabScroller.setCurrentItem(page, false);
            }

            // Landing keeps the header title set by applyTheme and hides the settings button.
            // Other pages show their own title, and only ACCOUNT and CART keep the settings
            // button, with the garbage icon for the cart and the settings icon for the account
            // page.
            if (!mLinkers.get(page).equalsIgnoreCase("LANDING")) {
                mHeaderTitle.setText(mPageTitles.get(page));

                if (!mLinkers.get(page).equalsIgnoreCase("ACCOUNT") && !mLinkers.get(page).equalsIgnoreCase("CART")) {
                    settingsBtn.setVisibility(View.GONE);
                } else {

                    if (mLinkers.get(page).equalsIgnoreCase("CART")) {
                        settingsLogo.setImageDrawable(getResources().getDrawable(R.drawable.garbage));
                        viewingCart = true;
                    } else {
                        settingsLogo.setImageDrawable(getResources().getDrawable(R.drawable.settings));
                        viewingCart = false;
                    }
                    settingsBtn.setVisibility(View.VISIBLE);
                }
            } else {
                settingsBtn.setVisibility(View.GONE);
            }

            try {
                // Each named page applies its own nav override; CONTACT reuses the accounts
                // override, and only SEARCH sets viewingSearch to true. A JSONException from an
                // override is printed, and the rest of the selection stays in place.
                if (mLinkers.get(page).equalsIgnoreCase("LANDING")) {
                    applyCurrentNavOverride(UserManager.sharedManager().homePageNavOverride, true);
                    UserManager.sharedManager().viewingSearch = false;
                } else if (mLinkers.get(page).equalsIgnoreCase("ACCOUNT")) {
                    applyCurrentNavOverride(UserManager.sharedManager().accountsNavOverride, false);
                    UserManager.sharedManager().viewingSearch = false;
                } else if (mLinkers.get(page).equalsIgnoreCase("CONTACT")) {
                    applyCurrentNavOverride(UserManager.sharedManager().accountsNavOverride, false);
                    UserManager.sharedManager().viewingSearch = false;
                } else if (mLinkers.get(page).equalsIgnoreCase("CART")) {
                    applyCurrentNavOverride(UserManager.sharedManager().cartNavOverride, false);
                    UserManager.sharedManager().viewingSearch = false;
                } else if (mLinkers.get(page).equalsIgnoreCase("SEARCH")) {
                    UserManager.sharedManager().viewingSearch = true;
                    applyCurrentNavOverride(UserManager.sharedManager().searchNavOverride, false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            mHeaderTitle.setText(mPageTitles.get(page));
        }

        // Tab colors follow the menu position, not the remapped pager item. For example, position
        // 1 lights tab slot 2 and greys the other four, and positions past 4 change no colors.
        switch (page) {
            case 0:
                tabIcon1.setColorFilter(Color.parseColor(activePageColor));
                tabIcon2.setColorFilter(Color.parseColor(nonActivePageColor));
                tabIcon3.setColorFilter(Color.parseColor(nonActivePageColor));
                tabIcon4.setColorFilter(Color.parseColor(nonActivePageColor));
                tabIcon5.setColorFilter(Color.parseColor(nonActivePageColor));
                tabText1.setTextColor(Color.parseColor(activePageColor));
                tabText2.setTextColor(Color.parseColor(nonActivePageColor));
                tabText3.setTextColor(Color.parseColor(nonActivePageColor));
                tabText4.setTextColor(Color.parseColor(nonActivePageColor));
                tabText5.setTextColor(Color.parseColor(nonActivePageColor));
                break;
            case 1:
                tabIcon2.setColorFilter(Color.parseColor(activePageColor));
                tabIcon1.setColorFilter(Color.parseColor(nonActivePageColor));
                tabIcon3.setColorFilter(Color.parseColor(nonActivePageColor));
                tabIcon4.setColorFilter(Color.parseColor(nonActivePageColor));
                tabIcon5.setColorFilter(Color.parseColor(nonActivePageColor));

                tabText2.setTextColor(Color.parseColor(activePageColor));
                tabText1.setTextColor(Color.parseColor(nonActivePageColor));
                tabText3.setTextColor(Color.parseColor(nonActivePageColor));
                tabText4.setTextColor(Color.parseColor(nonActivePageColor));
                tabText5.setTextColor(Color.parseColor(nonActivePageColor));
                break;
            case 2:
                tabIcon3.setColorFilter(Color.parseColor(activePageColor));
                tabIcon1.setColorFilter(Color.parseColor(nonActivePageColor));
                tabIcon2.setColorFilter(Color.parseColor(nonActivePageColor));
                tabIcon4.setColorFilter(Color.parseColor(nonActivePageColor));
                tabIcon5.setColorFilter(Color.parseColor(nonActivePageColor));

                tabText3.setTextColor(Color.parseColor(activePageColor));
                tabText1.setTextColor(Color.parseColor(nonActivePageColor));
                tabText2.setTextColor(Color.parseColor(nonActivePageColor));
                tabText4.setTextColor(Color.parseColor(nonActivePageColor));
                tabText5.setTextColor(Color.parseColor(nonActivePageColor));
                break;
            case 3:
                tabIcon4.setColorFilter(Color.parseColor(activePageColor));
                tabIcon2.setColorFilter(Color.parseColor(nonActivePageColor));
                tabIcon1.setColorFilter(Color.parseColor(nonActivePageColor));
                tabIcon3.setColorFilter(Color.parseColor(nonActivePageColor));
                tabIcon5.setColorFilter(Color.parseColor(nonActivePageColor));

                tabText4.setTextColor(Color.parseColor(activePageColor));
                tabText1.setTextColor(Color.parseColor(nonActivePageColor));
                tabText3.setTextColor(Color.parseColor(nonActivePageColor));
                tabText2.setTextColor(Color.parseColor(nonActivePageColor));
                tabText5.setTextColor(Color.parseColor(nonActivePageColor));
                break;
            case 4:
                tabIcon5.setColorFilter(Color.parseColor(activePageColor));
                tabIcon2.setColorFilter(Color.parseColor(nonActivePageColor));
                tabIcon3.setColorFilter(Color.parseColor(nonActivePageColor));
                tabIcon1.setColorFilter(Color.parseColor(nonActivePageColor));
                tabIcon4.setColorFilter(Color.parseColor(nonActivePageColor));

                tabText5.setTextColor(Color.parseColor(activePageColor));
                tabText1.setTextColor(Color.parseColor(nonActivePageColor));
                tabText3.setTextColor(Color.parseColor(nonActivePageColor));
                tabText4.setTextColor(Color.parseColor(nonActivePageColor));
                tabText2.setTextColor(Color.parseColor(nonActivePageColor));
                break;
        }
    }

    /**
     * Maps a linker to one of the five fragment instances. The match is case-sensitive: "landing"
     * gives mHomeFragment, while "LANDING" or an unknown linker gives null, which applyTheme then
     * adds to mfragments as is.
     */
    public Fragment getFragmentForLinker(String linker) {

        int LINKER_TYPE = -1;

        switch (linker) {
            case "landing":
                LINKER_TYPE = 0;
                break;
            case "search":
                LINKER_TYPE = 1;
                break;
            case "account":
                LINKER_TYPE = 2;
                break;
            case "cart":
                LINKER_TYPE = 3;
                break;
            case "contact":
                LINKER_TYPE = 4;
                break;
        }

        Fragment currentFragment = null;

        switch (LINKER_TYPE) {
            case 0:
                currentFragment = mHomeFragment;
                break;
            case 1:
                currentFragment = mSearchFragment;
                break;
            case 2:
                currentFragment = mAccountFragment;
                break;
            case 3:
                currentFragment = mCartFragment;
                break;
            case 4:
                currentFragment = mContactFragment;
                break;
        }

        return currentFragment;
    }

    /**
     * Runs on the UI thread, posted there by setUpAppTheme's callback. It fills the page lists
     * from jsonArray, sets up either the tab bar or the side menu, then configures the rewards
     * area and the menu list margins. A missing key throws JSONException and stops the build
     * part-way; the caller catches it and reports a theme error.
     */
    public void applyTheme(JSONArray jsonArray, String landingType, JSONObject landingData) throws JSONException {
        menuDataServer = jsonArray;

        String landingPageTitle = landingData.getString("landingPageTitle");
        mHeaderTitle.setText(landingPageTitle);
        homeTitle = landingPageTitle;

        applyCurrentNavOverride(UserManager.sharedManager().homePageNavOverride, true);

        // getJSONObject(0) throws on an empty menu array, so a theme needs at least one entry.
        JSONObject firstObject = jsonArray.getJSONObject(0);

        // mfragments is filled before initFragmentPages so the pager count matches the number of
        // non-custom entries. For example, entries landing, search and custom1 give two fragments
        // and a two-page pager.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject currentObject = jsonArray.getJSONObject(i);
            String linker = currentObject.getString("linker");
            if (!linker.contains("custom")) {
                mfragments.add(getFragmentForLinker(linker));
            }
        }


        initFragmentPages();

        // In tab mode, entries map one-to-one onto the five slots, so a sixth entry makes
        // imgArray.get throw JSONException.
        if (landingType.equalsIgnoreCase("tab")) {
            isTab = true;
            tabView.setVisibility(View.VISIBLE);
            tabViewSep.setVisibility(View.VISIBLE);

            mOpenCloseMenuBtn.setVisibility(View.GONE);

            activePageColor = firstObject.getString("textColor");
            final JSONArray imgArray = new JSONArray();
            imgArray.put(tabIcon1);
            imgArray.put(tabIcon2);
            imgArray.put(tabIcon3);
            imgArray.put(tabIcon4);
            imgArray.put(tabIcon5);

            JSONArray textArray = new JSONArray();
            textArray.put(tabText1);
            textArray.put(tabText2);
            textArray.put(tabText3);
            textArray.put(tabText4);
            textArray.put(tabText5);

            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject cObject = jsonArray.getJSONObject(j);
                // The icon URL is the images base followed by the entry's icon name and ".png".
                String url = NetworkManager.sharedManager().IMAGES + cObject.getString("icon") + ".png";
                String title = cObject.getString("menuItemTitle");
                String linker = cObject.getString("linker");
                mLinkers.add(linker);
                mPageTitles.add(title);
                final ImageView imageView = (ImageView) imgArray.get(j);
                TextView text = (TextView) textArray.get(j);
                text.setText(title);
                // Each iteration overwrites activePageColor, nonActivePageColor and the tab bar
                // background, so the last entry's colors win. Only slot 0 is drawn active at
                // first.
                int color = Color.parseColor(cObject.getString("tabActive"));
                activePageColor = cObject.getString("tabActive");
                nonActivePageColor = cObject.getString("tabInactive");
                tabView.setBackgroundColor(Color.parseColor(cObject.getString("menuCellBackground")));
                if (j == 0) {
                    text.setTextColor(color);
                    imageView.setColorFilter(color);
                } else {
                    text.setTextColor(Color.parseColor(nonActivePageColor));
                    imageView.setColorFilter(Color.parseColor(nonActivePageColor));
                }
                // Glide loads the icon into the slot's ImageView; the color filter set above tints
                // the bitmap once it arrives.
                Glide.with(getApplicationContext())
                        .load(url)
                        .asBitmap()
                        .thumbnail(0.5f)
                        .fitCenter()
                        .into(new BitmapImageViewTarget(imageView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                imageView.setImageBitmap(resource);
                            }
                        });
            }
        } else {
            // In side-menu mode the lists are filled in menu order. The same array goes to
            // MenuAdapter and UserManager.menuList, which keeps list positions aligned with
            // mLinkers.
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject cObject = jsonArray.getJSONObject(j);
                String linker = cObject.getString("linker");
                String title = cObject.getString("menuItemTitle");
                mPageTitles.add(title);
                mLinkers.add(linker);
            }

            setUpMenuClicks();
            mOpenCloseMenuBtn.setVisibility(View.VISIBLE);
            tabView.setVisibility(View.GONE);
            tabViewSep.setVisibility(View.GONE);
            mMenuAdapter = new MenuAdapter(jsonArray, this);
            UserManager.sharedManager().menuList = jsonArray;
            mMenuLayoutManager = new CustomLinearLayoutManager(this);
            mMenuList.setLayoutManager(mMenuLayoutManager);
            mMenuList.setAdapter(mMenuAdapter);

            // The menu panel takes the first entry's menuCellBackground color.
            mMenuHolder.setBackgroundColor(Color.parseColor(firstObject.getString("menuCellBackground")));
        }

        // The rewards area is shown and initialized only when hasRewards equals "yes", compared
        // without regard to case.
        if (NetworkManager.sharedManager().hasRewards.equalsIgnoreCase("yes")) {
            rewardsContainer.setVisibility(View.VISIBLE);
            RewardsCenter.shared().initRewards(ParentActivty.this, rewardsContainer);
        } else {
            rewardsContainer.setVisibility(View.GONE);
        }

        // With no parent-child data, the list gets 50 dp top and bottom margins and is centered
        // vertically; otherwise it gets 10 dp on top and none below. The cast requires the list's
        // parent to be a RelativeLayout.
        RelativeLayout.LayoutParams menuParams = (RelativeLayout.LayoutParams) mMenuList.getLayoutParams();
        if (NetworkManager.sharedManager().parentChild.length() == 0) {
            menuParams.setMargins(0, Utils.getPixelsFromDP(50, ParentActivty.this), 0, Utils.getPixelsFromDP(50, ParentActivty.this));
            menuParams.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            menuParams.setMargins(0, Utils.getPixelsFromDP(10, ParentActivty.this), 0, Utils.getPixelsFromDP(0, ParentActivty.this));
        }
        mMenuList.setLayoutParams(menuParams);
    }

    /**
     * A network that is still connecting counts as online; a null active network means offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Being offline only adds a warning and a red status bar, the latter on Lollipop and later;
     * the theme request is still made.
     */
    public void setUpAppTheme() {
        if (!isOnline()) {
            String message = "No network connectivity";
            Utils.showNetworkError(this, message, Color.WHITE, Color.RED);
            Window window = this.getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.RED);
            }
        }

        NetworkManager.sharedManager().getThemeSettings("", ParentActivty.this, new NetworkManager.ThemeAPICallback() {
            @Override
            public void onResponse(final String response, final JSONArray jsonArray, final String landingType, final JSONObject landingData) {
                // The callback's work touches views, so it is posted to the UI thread.
                ParentActivty.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The initial loader hides only after both this theme response and the nav
                        // icon load in applyCurrentNavOverride (or its lack of an override) have
                        // finished. Each checks the other's flag, so whichever finishes second
                        // hides it.
                        themeDoneLoading = true;
                        // The font at UserManager.fontPath is applied to the activity's text
                        // before the theme is built.
                        Calligrapher calligrapher = new Calligrapher(ParentActivty.this);
                        calligrapher.setFont(ParentActivty.this, UserManager.sharedManager().fontPath, true);

                        if (navBtnDoneLoading) {
                            initialLoader.setVisibility(View.GONE);
                        }

                        // Only a "Success" response, in any case, builds the pages. Any other
                        // response leaves the pager without an adapter and reports a theme error.
                        if (response.equalsIgnoreCase("Success")) {
                            try {
                                applyTheme(jsonArray, landingType, landingData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utils.errorApplyingTheme(ParentActivty.this);
                            }

                            //Load the push data if any
                            if (UserManager.sharedManager().pushBundle != null && UserManager.sharedManager().pushBundle.keySet().contains("id") && UserManager.sharedManager().pushBundle.keySet().contains("type")) {
                                // Push targets open only after the theme is applied. "P" opens a
                                // product, "C" a collection and "B" a blog tag; other types are
                                // ignored.
                                String dataID = UserManager.sharedManager().pushBundle.getString("id");
                                String dataType = UserManager.sharedManager().pushBundle.getString("type");
                                if (dataType != null && dataID != null) {
                                    if (dataType.equalsIgnoreCase("P")) {
                                        Intent detailsIntent = new Intent(ParentActivty.this, ProductDetailsActivity.class);
                                        detailsIntent.putExtra("id", dataID);
                                        detailsIntent.putExtra("title", "PRODUCT");
                                        startActivity(detailsIntent);

                                    } else if (dataType.equalsIgnoreCase("C")) {
                                        Intent detailsIntent = new Intent(ParentActivty.this, CollectionProducts.class);
                                        detailsIntent.putExtra("id", dataID);
                                        detailsIntent.putExtra("title", "COLLECTION");
                                        startActivity(detailsIntent);
                                    } else if (dataType.equalsIgnoreCase("B")) {
                                        UserManager.sharedManager().currentTag = dataID;
                                        startActivity(new Intent(ParentActivty.this, TagDetails.class));
                                    }
                                }
                            }
                        } else {
                            // No nav icon loads without a theme, so the loader hides here.
                            initialLoader.setVisibility(View.GONE);
                            Utils.errorApplyingTheme(ParentActivty.this);
                        }
                    }
                });
            }
        });
    }

    Boolean themeDoneLoading = false;
    Boolean navBtnDoneLoading = false;
    /**
     * Set true when the theme uses a tab bar; nothing in this class resets it.
     */
    public boolean isTab = false;
    /**
     * Set by setAccountPageFromRewards and cleared by the next page selection or back press.
     */
    boolean accountFromRewards = false;

    /**
     * Hides and blanks the cart's payment web view and restores the header buttons. In tab mode
     * the menu button stays hidden; in menu mode the cart nav override is reapplied. Finally
     * didPay is reset to false.
     */
    public void resetPaymentView() {
        mCartFragment.paymentLoader.setVisibility(View.GONE);
        mCartFragment.paymentWebView.setVisibility(View.GONE);
        mCartFragment.paymentWebView.loadUrl("about:blank");
        settingsBtn.setVisibility(View.VISIBLE);
        settingsLogo.setVisibility(View.VISIBLE);
        if (tabView.getVisibility() == View.VISIBLE) {
            mOpenCloseMenuBtn.setVisibility(View.GONE);
        } else {
            try {
                applyCurrentNavOverride(UserManager.sharedManager().cartNavOverride, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mCartFragment.didPay = false;
    }

    /**
     * When the payment web view is showing, the menu button closes it instead of toggling the
     * menu. Otherwise the main holder and menu slider are updated for the new state, the keyboard
     * is hidden, and mListBlocker is shown exactly while the menu is open.
     */
    @OnClick(R.id.openCloseMenuBtn)
    public void openCloseMenu() {
        if (mCartFragment.paymentWebView != null && mCartFragment.paymentWebView.getVisibility() == View.VISIBLE) {
            resetPaymentView();
        } else {
            Utils.showHideMenu(!mMenuIsOpen, mainHolder, ParentActivty.this);
            Utils.showHideMenuSlider(!mMenuIsOpen, mMenuHolder, ParentActivty.this);
            Utils.hideKeyboard(ParentActivty.this);
            if (mMenuIsOpen) {
                mMenuIsOpen = false;
                mListBlocker.setVisibility(View.GONE);
            } else {
                mMenuIsOpen = true;
                mListBlocker.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Checks run in a fixed order and the first match wins: an open rewards panel, then the state
     * left by setAccountPageFromRewards, then the payment web view, then an open menu. If none
     * matches, the task moves to the background.
     */
    @Override
    public void onBackPressed() {

        // RewardsCenter is a shared instance; a null rewardsButtonHolder skips both rewards
        // checks.
        RewardsCenter rewardsCenter = RewardsCenter.shared();
        if (rewardsCenter.rewardsButtonHolder != null) {
            if (rewardsCenter.blurView != null && rewardsCenter.blurView.getVisibility() == View.VISIBLE) {
                // Inside the rewards panel, back first walks the rewards web view's history, then
                // closes the panel through its button.
                if (rewardsCenter.rewardsWebView.canGoBack()) {
                    rewardsCenter.rewardsWebView.goBack();
                } else {
                    rewardsCenter.rewardsButtonHolder.callOnClick();
                }
                return;
            } else if (accountFromRewards && mOpenCloseMenuBtn.getVisibility() == View.GONE && settingsBtn.getVisibility() == View.GONE) {

                // The state left by setAccountPageFromRewards, told by its flag because in tab
                // mode both header buttons are hidden on the home, search and contact pages too.
                // Back restores the buttons (the menu button only in side-menu mode) and, if
                // rewards are enabled, clicks the rewards button.
                accountFromRewards = false;
                if (tabView.getVisibility() == View.GONE) {
                    mOpenCloseMenuBtn.setVisibility(View.VISIBLE);
                }
                settingsBtn.setVisibility(View.VISIBLE);

                // With rewards enabled, back returns to the rewards panel by clicking its button
                // and stops there; otherwise the checks below continue.
                if (NetworkManager.sharedManager().hasRewards.equalsIgnoreCase("yes")) {
                    rewardsCenter.rewardsButtonHolder.callOnClick();
                    return;
                }
            }
        }

        // With no payment web view, back closes an open menu, or moves the task to the back and
        // then runs the default handling.
        if (mCartFragment.paymentWebView == null) {
            if (mMenuIsOpen) {
                openCloseMenu();
            } else {
                moveTaskToBack(true);
                super.onBackPressed();
            }

        } else if (mCartFragment.paymentWebView.getVisibility() == View.VISIBLE) {
            // Back walks the payment page's history only while it can go back, has focus and
            // payment has not finished. Otherwise the payment view is closed the same way
            // resetPaymentView closes it.
            if (mCartFragment.paymentWebView.canGoBack() && mCartFragment.paymentWebView.isFocused() && !mCartFragment.didPay)
                mCartFragment.paymentWebView.goBack();
            else {
                mCartFragment.paymentLoader.setVisibility(View.GONE);
                mCartFragment.paymentWebView.setVisibility(View.GONE);
                mCartFragment.paymentWebView.loadUrl("about:blank");
                settingsBtn.setVisibility(View.VISIBLE);
                settingsLogo.setVisibility(View.VISIBLE);
                if (tabView.getVisibility() == View.VISIBLE) {
                    mOpenCloseMenuBtn.setVisibility(View.GONE);
                } else {
                    try {
                        applyCurrentNavOverride(UserManager.sharedManager().cartNavOverride, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Leaving the payment page after its URL showed processing, without a finished
                // payment, marks a web checkout and asks the cart fragment to check the web cart.
                if (mCartFragment.didHaveProcessingInURL && !mCartFragment.didPay) {
                    mCartFragment.didClickOnWebcheckout = true;
                    mCartFragment.checkTheWebCart();
                }
                mCartFragment.didPay = false;
            }
        } else if (mMenuIsOpen) {
            openCloseMenu();
        } else {
            // Only the task moves to the back here; the activity itself is not finished.
            moveTaskToBack(true);
        }
    }

    /**
     * The five tab actions pass zero-based slots, so tab 1 selects menu position 0.
     */
    @OnClick(R.id.tabAction1)
    public void selectTab1() {
        setTabViewPage(0);
    }

    @OnClick(R.id.tabAction2)
    public void selectTab2() {
        setTabViewPage(1);
    }

    @OnClick(R.id.tabAction3)
    public void selectTab3() {
        setTabViewPage(2);
    }

    @OnClick(R.id.tabAction4)
    public void selectTab4() {
        setTabViewPage(3);
    }

    @OnClick(R.id.tabAction5)
    public void selectTab5() {
        setTabViewPage(4);
    }

    /**
     * The option list depends on storeIsLoggedIn, so the same index means different things. When
     * logged in, 0 is Preview changes, 1 logs out and 2 cancels; when logged out, 0 logs out and 1
     * cancels.
     */
    @OnClick(R.id.logoutOptions)
    public void logoutOptions() {
        String[] logoutOptions = new String[]{"Preview changes","Logout from preview", "Cancel"};
        if (!UserManager.sharedManager().storeIsLoggedIn) {
            logoutOptions = new String[]{"Logout from preview", "Cancel"};
        }

        final String[] finalLogoutOptions = logoutOptions;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Preview options");
        builder.setCancelable(true);
        builder.setItems(logoutOptions, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == 0) {
                    // A length of 2 means the list starts with "Logout from preview", so index 0
                    // logs out.
                    if (finalLogoutOptions.length == 2) {
                        UserManager.sharedManager().previewingNewPreview = false;
                        UserManager.sharedManager().logggedOutFromPreview = true;
                        UserManager.sharedManager().storeIsLoggedIn = false;
                        Utils.deleteFileFromSystem(ParentActivty.this, "loggedinpreview");
                        Utils.deleteFileFromSystem(ParentActivty.this, "loggedinstore");
                    } else {
                        // Previewing changes keeps the store login and its files, marks a new
                        // preview, then finishes the activity.
                        UserManager.sharedManager().previewingNewPreview = true;
                        UserManager.sharedManager().logggedOutFromPreview = true;
                    }

                    finish();
                } else if (which == 1) {
                    if (finalLogoutOptions.length == 2) {
                        return;
                    }
                    UserManager.sharedManager().previewingNewPreview = false;
                    UserManager.sharedManager().logggedOutFromPreview = true;
                    UserManager.sharedManager().storeIsLoggedIn = false;
                    Utils.deleteFileFromSystem(ParentActivty.this, "loggedinpreview");
                    Utils.deleteFileFromSystem(ParentActivty.this, "loggedinstore");
                    finish();
                }
            }
        });
        builder.show();
    }

    /**
     * Does nothing if the view's layout params carry no margins.
     */
    private void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Styles the header for one page. Both branches give the header a 40 dp height, push
     * mTabScroller down by the same 40 dp so the pager starts below it, and hide logoutOptions. A
     * null or empty override stops there. Otherwise navType, navBackgroundColor, navIconColor and
     * navIcon are required, and a missing one throws JSONException to the caller.
     */
    public void applyCurrentNavOverride(JSONObject currentPage, Boolean isHome) throws JSONException {

        if (isHome) {
            logoutOptions.setVisibility(View.GONE);
            // 40 dp converted with the display density; for example, a density of 3.0 gives 120
            // px.
            int pxFromDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
            setMargins(mTabScroller, 0, pxFromDp, 0, 0);
            valrelioHeader.getLayoutParams().height = pxFromDp;
        } else {
            int pxFromDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
            setMargins(mTabScroller, 0, pxFromDp, 0, 0);
            valrelioHeader.getLayoutParams().height = pxFromDp;
            logoutOptions.setVisibility(View.GONE);
        }

        // Without a home nav override no icon loads, so the loader waits for the theme alone.
        if (isHome && (currentPage == null || currentPage.names() == null)) {
            navBtnDoneLoading = true;
            if (themeDoneLoading) {
                initialLoader.setVisibility(View.GONE);
            }
        }

        if (currentPage == null) {
            return;
        }

        if (currentPage.names() == null) {
            return;
        }
        if (currentPage.names().length() == 0) {
            return;
        }

        String navType = currentPage.getString("navType");
        String navBackgroundColor = currentPage.getString("navBackgroundColor");
        String navIconColor = currentPage.getString("navIconColor");
        String navIcon = currentPage.getString("navIcon");

        // Color.parseColor throws IllegalArgumentException, not JSONException, on a malformed
        // color string.
        valrelioHeader.setBackgroundColor(Color.parseColor(navBackgroundColor));
        valrelioHeader.setVisibility(View.VISIBLE);

        mNavigationBtn.setColorFilter(Color.parseColor(navIconColor));
        settingsLogo.setColorFilter(Color.parseColor(navIconColor));
        previewImage.setColorFilter(Color.parseColor(navIconColor));

        String navigationIcon = NetworkManager.sharedManager().IMAGES + navIcon + ".png";
        // For a page with an override, navBtnDoneLoading is set only when this icon load delivers
        // its bitmap; the loader hides then if the theme callback has already run.
        Glide.with(getApplicationContext())
                .load(navigationIcon)
                .asBitmap()
                .thumbnail(0.5f)
                .fitCenter()
                .into(new BitmapImageViewTarget(mNavigationBtn) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        navBtnDoneLoading = true;
                        mNavigationBtn.setImageBitmap(resource);
                        if (themeDoneLoading) {
                            initialLoader.setVisibility(View.GONE);
                        }
                    }
                });


        // On Lollipop and later, the status bar takes the header's background color.
        Window window = this.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(navBackgroundColor));
        }

        // Only "Dark", in any case, passes false to setSystemBarTheme; any other value passes
        // true.
        if (NetworkManager.sharedManager().statusBarColor.equalsIgnoreCase("Dark")) {
            Utils.setSystemBarTheme(this, false);
        } else {
            Utils.setSystemBarTheme(this, true);
        }

        // "Use Text" shows the header title in navTitleColor and hides the logo; on the home page
        // the title is also reset to homeTitle. Any other navType loads navImage from the logos
        // base into mBrandLogo and hides the title.
        if (navType.equalsIgnoreCase("Use Text")) {

            mBrandLogo.setVisibility(View.GONE);
            String navTitleColor = currentPage.getString("navTitleColor");
            mHeaderTitle.setTextColor(Color.parseColor(navTitleColor));
            mHeaderTitle.setVisibility(View.VISIBLE);
            if (isHome) {
                mHeaderTitle.setText(homeTitle);
                mHeaderColor = navBackgroundColor;
                mHeaderTitlColor = navTitleColor;
                UserManager.sharedManager().headerBackgroundColor = mHeaderColor;
                UserManager.sharedManager().headerTitleColor = mHeaderTitlColor;
            } else {
                mHeaderColor = navBackgroundColor;
                mHeaderTitlColor = navTitleColor;
                UserManager.sharedManager().headerBackgroundColor = mHeaderColor;
                UserManager.sharedManager().headerTitleColor = mHeaderTitlColor;
            }
        } else {
            // Clearing the bitmap first keeps the previous page's logo from showing while the new
            // one loads.
            mBrandLogo.setImageBitmap(null);
            mBrandLogo.setVisibility(View.VISIBLE);
            String navImage = currentPage.getString("navImage");
            String navImageURL = NetworkManager.sharedManager().AMAZONLOGOS + navImage;
            Glide.with(getApplicationContext())
                    .load(navImageURL)
                    .asBitmap()
                    .thumbnail(0.5f)
                    .fitCenter()
                    .into(new BitmapImageViewTarget(mBrandLogo) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            mBrandLogo.setImageBitmap(resource);
                        }
                    });

            if (currentPage.has("navTitleColor")) {
                String navTitleColor = currentPage.getString("navTitleColor");
                UserManager.sharedManager().headerTitleColor = navTitleColor;
            } else {
                // Without navTitleColor, the shared header title color falls back to a fixed
                // default.
                UserManager.sharedManager().headerTitleColor = "#12bed0";
            }
            UserManager.sharedManager().headerBackgroundColor = navBackgroundColor;
            mHeaderTitle.setVisibility(View.GONE);
        }
    }

    /**
     * When clickedViewCart is set, the flag is cleared and the first CART entry is selected; with
     * no CART entry, nothing else changes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (UserManager.sharedManager().clickedViewCart) {
            UserManager.sharedManager().clickedViewCart = false;

            for (int i = 0; i < mLinkers.size(); i++) {
                String linker = mLinkers.get(i);
                if (linker.equalsIgnoreCase("CART")) {
                    setTabViewPage(i);
                    return;
                }
            }
        }
    }

    /**
     * The page count is fixed at construction from mfragments.size(), while getItem reads
     * mfragments live. getPageTitle reads mPageTitles by pager position, which equals the menu
     * position only when there are no custom entries.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;

        public PagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            return mfragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mPageTitles.get(position);
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }

    /**
     * Opens the first ACCOUNT page and shows its login view for "login" (any case) or its account
     * view otherwise. Both header buttons are hidden afterwards, even when no ACCOUNT page exists;
     * onBackPressed reads that state until another page is selected.
     */
    public void setAccountPageFromRewards(String page) {
        for (int i = 0; i < mLinkers.size(); i++) {
            String currentPage = mLinkers.get(i);
            if (currentPage.equalsIgnoreCase("ACCOUNT")) {
                setTabViewPage(i);

                if (page.equalsIgnoreCase("login")) {
                    mAccountFragment.viewLogin();
                } else {
                    mAccountFragment.viewAccount();
                }
                break;
            }
        }

        settingsBtn.setVisibility(View.GONE);
        mOpenCloseMenuBtn.setVisibility(View.GONE);
        accountFromRewards = true;
    }

    /**
     * Clears Glide's memory cache and resets the shared cached-image map when the activity is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Glide.get(getApplicationContext()).clearMemory();
        UserManager.sharedManager().cachedImages = new JSONObject();
    }
}
