/*
 * Shows the articles whose tags contain the tag held in UserManager, and lets the user narrow them
 * by title. onCreate filters NetworkManager's articles into tagDetails once, styles the header and
 * status bar, and attaches a BigTagAdapter. Tapping a row stores that article in
 * UserManager.currentArticle and opens WebActivity. The settings button reveals a search bar, and
 * the keyboard's search key runs performSearch, which swaps in an adapter over a new filtered
 * array. closeSearch restores an adapter over the full tagDetails.
 */
package com.valrelio.valrelio.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.adapters.BigTagAdapter;
import com.valrelio.valrelio.helpers.Utils;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.UserManager;

import me.anwarshahriar.calligrapher.Calligrapher;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagDetails extends AppCompatActivity {

    @BindView(R.id.valrelioHeader) RelativeLayout mValrelioHeader;
    @BindView(R.id.headerTitle) TextView mHeaderTitle;
    @BindView(R.id.blogList) RecyclerView blogList;
    LinearLayoutManager mLayoutManager;
    @BindView(R.id.settingsBtn) RelativeLayout settingsBtn;
    @BindView(R.id.settingsLogo) ImageView settingIcon;
    @BindView(R.id.searchHolder) RelativeLayout searchHolder;
    @BindView(R.id.search) EditText search;
    BigTagAdapter bigTagAdapter;
    JSONArray tagDetails = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_detail_layout);
        // Must run before any @BindView field is used, because those fields are null until it
        // does.
        ButterKnife.bind(this);

        // Overwrites the shared header color that the status bar code and applyBackUpStyle read.
        // Color.parseColor accepts it in #AARRGGBB form, so any replacement must stay a valid
        // color string, or those calls throw IllegalArgumentException.
        UserManager.sharedManager().headerBackgroundColor = "#80ffcacb";

        mLayoutManager = new LinearLayoutManager(this);
        blogList.setHasFixedSize(true);
        blogList.setItemViewCacheSize(20);
        blogList.setDrawingCacheEnabled(true);
        blogList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        blogList.setLayoutManager(mLayoutManager);

        OverScrollDecoratorHelper.setUpOverScroll(blogList, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        mValrelioHeader.setVisibility(View.VISIBLE);
        mHeaderTitle.setText(UserManager.sharedManager().currentTag);
        settingIcon.setColorFilter(Color.BLACK);
        settingsBtn.setVisibility(View.VISIBLE);
        // change the status bar color

        Window window = this.getWindow();
        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(UserManager.sharedManager().headerBackgroundColor));
        }

        mHeaderTitle.setTextColor(Color.BLACK);
        mHeaderTitle.setVisibility(View.VISIBLE);

        tagDetails = new JSONArray();
        // An article joins tagDetails when its "tags" string contains the current tag as a
        // substring, so the tag "art" also matches "smart, design". An article without "tags"
        // throws JSONException, which is printed, and that article is skipped.
        for (int i = 0; i < NetworkManager.sharedManager().articles.length(); i++) {
            try {
                JSONObject currentObject = NetworkManager.sharedManager().articles.getJSONObject(i);
                if (currentObject.getString("tags").contains(UserManager.sharedManager().currentTag)) {
                    tagDetails.put(currentObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // set the adapter


        bigTagAdapter = new BigTagAdapter(tagDetails, TagDetails.this);
        blogList.setAdapter(bigTagAdapter);

        ItemClickSupport.addTo(blogList)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        Intent currentIntent = new Intent(TagDetails.this, WebActivity.class);
                        try {
                            // position indexes the adapter's own array, which after a search is
                            // the filtered set, so the opened article matches the tapped row. If
                            // the lookup fails, currentArticle keeps its previous value and
                            // WebActivity still opens.
                            UserManager.sharedManager().currentArticle = bigTagAdapter.mArticles.getJSONObject(position);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startActivity(currentIntent);
                    }
                });
        // Raises the header in its parent's drawing order, so it stays drawn above the list.
        mValrelioHeader.bringToFront();
        // allow for custom font
        new Calligrapher(this).setFont(this, UserManager.sharedManager().fontPath, true);

        // Only the value "Dark", in any letter case, passes false. Every other value passes true.
        if (NetworkManager.sharedManager().statusBarColor.equalsIgnoreCase("Dark")) {
            Utils.setSystemBarTheme(this, false);
        } else {
            Utils.setSystemBarTheme(this, true);
        }

    }

    /**
     * Styles the status bar and the header title from UserManager's stored colors.
     * applyCurrentNavOverride calls it when no usable override is given.
     */
    public void applyBackUpStyle() {
        Window window = this.getWindow();
        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(UserManager.sharedManager().headerBackgroundColor));
        }
        mHeaderTitle.setTextColor(Color.parseColor(UserManager.sharedManager().headerTitleColor));
        mValrelioHeader.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes viewSearch: it hides the bar, removes the top padding and rebinds a new adapter over
     * the full tag list. Clearing the text afterwards does not refilter, because only the
     * keyboard's search action runs performSearch.
     */
    @OnClick(R.id.closeBtn) public void closeSearch() {
        searchHolder.setVisibility(View.GONE);
        blogList.setPadding(0, 0,0,0);
        Utils.hideKeyboard(this);
        bigTagAdapter = new BigTagAdapter(tagDetails, TagDetails.this);
        blogList.setAdapter(bigTagAdapter);
        search.setText("");
    }

    @OnClick(R.id.settingsBtn) public void viewSearch() {
        searchHolder.setVisibility(View.VISIBLE);
        // Converts 56dp to pixels for the current screen and truncates the result. At density 1.5
        // this is 84.0, giving 84. At density 2.0 it is 112.
        int paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        // Offsets the list content by that amount while the bar is shown. closeSearch sets it back
        // to zero.
        blogList.setPadding(0,paddingPx,0,0);
        search.requestFocus();
        showKeyboard();
        // make the search happen once user is done
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // setOnEditorActionListener replaces any listener set by an earlier viewSearch call,
            // so reopening search does not stack handlers.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key runs the filter. Other actions return false and
                // fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Keeps each tagDetails entry whose "title" contains the query, ignoring case, so the query
     * "Tea" matches "Green tea guide". An empty query matches every title, so the full list comes
     * back. Entries without a title are printed and skipped.
     */
    public void performSearch() {

        JSONArray newSet = new JSONArray();
        for (int i = 0; i < tagDetails.length(); i++) {
            try {
                JSONObject current = tagDetails.getJSONObject(i);
                if (current.getString("title").toLowerCase().contains(search.getText().toString().toLowerCase())) {
                    newSet.put(current);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // With no matches, the list currently shown and the open keyboard stay as they are,
        // instead of an empty list being shown.
        if (newSet.length() != 0) {
            bigTagAdapter = new BigTagAdapter(newSet, this);
            blogList.setAdapter(bigTagAdapter);
            Utils.hideKeyboard(this);
        }

    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so if the keyboard is already
        // showing, this call hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Recolors the header background, the status bar and the title from navOverride's
     * "navBackgroundColor" and "navTitleColor". A null object, or one with no keys, falls back to
     * applyBackUpStyle.
     */
    public void applyCurrentNavOverride(JSONObject navOverride) throws JSONException {
        if (navOverride == null) {
            applyBackUpStyle();
            return;
        }
        if (navOverride.names() == null) {
            applyBackUpStyle();
            return;
        }

        if (navOverride.names().length() == 0) {
            applyBackUpStyle();
            return;
        }
        // Once the object has any key, both color keys are required. A missing key throws
        // JSONException to the caller before any view is changed, since both keys are read before
        // anything is applied.
        String background = navOverride.getString("navBackgroundColor");
        String titleColor = navOverride.getString("navTitleColor");

        mValrelioHeader.setBackgroundColor(Color.parseColor(background));
        mValrelioHeader.setVisibility(View.VISIBLE);
        // change the status bar color

        Window window = this.getWindow();

        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Here the status bar takes the header's background color, whereas applyBackUpStyle
            // uses UserManager's header color.
            window.setStatusBarColor(Color.parseColor(background));
        }
        mHeaderTitle.setTextColor(Color.parseColor(titleColor));
    }
}
