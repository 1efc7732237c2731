/*
 * Runs a search bar row, such as the one at position 0 of the search fragment's list. The
 * constructor binds the views, applies the shared font and attaches three listeners, and bind
 * colours the bar from a settings object. Pressing the keyboard's search action sends the query to
 * the parent activity's search fragment, copies it into that list's top search bar and switches to
 * the tab named SEARCH. Clearing the text puts the stored collections back into the search
 * fragment's adapter. The holder's context must be a ParentActivty, because both the text and
 * search listeners cast it to reach mSearchFragment and the tabs.
 */
package com.valrelio.valrelio.cellHolders;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.activities.ParentActivty;
import com.valrelio.valrelio.helpers.Utils;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.UserManager;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.searchBarHolder)
    RelativeLayout mSearchBarHolder;

    @BindView(R.id.searchBar)
    public CustomEditTextView mSearchBar;

    @BindView(R.id.searchIcon)
    ImageView mSearchIcon;

    @SuppressWarnings("WeakerAccess")
    public SearchHolder(View view) {
        super(view);
        mContext = view.getContext();
        ButterKnife.bind(this,view);

        Calligrapher calligrapher = new Calligrapher(mContext);
        calligrapher.setFont(view, UserManager.sharedManager().fontPath);

        // On back key down the bar drops focus. Returning false leaves the event unconsumed, so
        // back still does its normal work.
        mSearchBar.setOnKeyListener((v, keyCode, event) -> {
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK: {
                        mSearchBar.clearFocus();
                    }
                }
            }
            return false;
        });

        mSearchBar.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence cs, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence cs, int start, int before,
                                      int count) {

                // Runs on every edit but acts only when the text becomes empty, whether the user
                // deletes the last character or the setText("") below runs after a search.
                if(cs.length() == 0){
                    ParentActivty ac = (ParentActivty)mContext	;

                    //note on this swap of collection with searchList.
                    //we need to get rid of the old data in the searchAdapter first then swap back the data.
                    ac.mSearchFragment.searchAdapter.clear();
                    // The adapter's results are pointed at NetworkManager's collections, and
                    // isCollection marks them as such before the adapter is told to redraw.
                    ac.mSearchFragment.searchAdapter.mSearchResults = NetworkManager.sharedManager().collections;
                    ac.mSearchFragment.searchAdapter.isCollection = true;
                    ac.mSearchFragment.searchAdapter.notifyDataSetChanged();

                    // When the search view is showing, focus returns to the bar 100 ms later, in a
                    // task posted to the bar's UI thread.
                    if(UserManager.sharedManager().viewingSearch) {
                        mSearchBar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mSearchBar.requestFocus();
                            }
                        }, 100);
                    }
                }

            }

            public void afterTextChanged(Editable s) {
            }

        });

        /*
         * Searching for items:
         * this is where the search is initialized.
         * search is currently only initialized when the keyboard button is pressed.
         */
        mSearchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Any other editor action returns false, so its default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty query shows an error and returns false without searching.
                    if(mSearchBar.getText().toString().length() == 0) {
                        Utils.showSweetAlertError("Oops!","Empty search not allowed",mContext);
                        mSearchBar.clearFocus();

                        return false;
                    }

                    mSearchBar.clearFocus();
                    ParentActivty mainAct = (ParentActivty)mContext;
                    mainAct.mSearchFragment.searchForProductWithQuery(mSearchBar.getText().toString(),"-1",false);

                    Utils.hideKeyboard(mainAct);

                    // findViewHolderForAdapterPosition returns null when row 0 of the search list
                    // isn't laid out, and the copy is then skipped. The cast assumes row 0 is a
                    // SearchHolder.
                    SearchHolder holder =  ((SearchHolder)mainAct.mSearchFragment.searchList.findViewHolderForAdapterPosition(0));
                    if(holder != null) {
                        holder.mSearchBar.setText(mSearchBar.getText().toString());
                    }

                    if(!UserManager.sharedManager().viewingSearch){
                        // Emptying the bar here also fires the text watcher above, which restores
                        // the collections in the search adapter.
                        mSearchBar.setText("");
                    }

                    //Find search tab and load it
                    for(int i = 0; i < mainAct.mLinkers.size(); ++i){
                        if(mainAct.mLinkers.get(i).equalsIgnoreCase("SEARCH")){
                            // Set before setTabViewPage, so the flag is already in place when the
                            // tab changes.
                            UserManager.sharedManager().ignoreOpenMenu = true;
                            mainAct.setTabViewPage(i);
                            break;
                        }
                    }

                    return true;
                }
                return false;
            }
        });
    }

    Context mContext;

    /**
     * The key scheme is chosen only by whether "search_cellColor" is present. When it is, every
     * other search_* key read below must also exist, or getString throws JSONException part way
     * through styling. Otherwise all of the searchBar* keys are required.
     */
    public void bind(JSONObject settingsJson) throws JSONException {

        String searchPH = "";
        String searchBarTitle = "";
        String searchBarBorder = "";
        String searchBarBackground = "";
        String searchBarIconColor = "";
        String searchBarcellBackground = "";

        String searchBarInputBackgroundColor = "";
        String searchBarInputBorderColor = "";
        String searchBarTitleColor = "";
        String searchBarIconColors = "";
        String searchBarCellBackgroundColor = "";

        // Settings come either with the search_* keys or with the searchBar* keys
        if(settingsJson.has("search_cellColor")) {
            searchBarTitleColor = settingsJson.getString("search_titleColor");
            searchBarInputBorderColor = settingsJson.getString("search_inputBorderColor");
            searchBarInputBackgroundColor = settingsJson.getString("search_inputBackgroundColor");
            searchBarIconColors = settingsJson.getString("search_iconColor");
            searchBarCellBackgroundColor = settingsJson.getString("search_cellColor");

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor(searchBarInputBackgroundColor));
            // The corner radius of 12 and stroke width of 2 are in pixels, and both schemes use
            // the same values.
            drawable.setCornerRadius(12);
            drawable.setStroke(2, Color.parseColor(searchBarInputBorderColor));

            mSearchBar.setBackground(drawable);
            // The title colour serves both the hint and the typed text.
            mSearchBar.setHintTextColor(Color.parseColor(searchBarTitleColor));

            mSearchBarHolder.setBackgroundColor(Color.parseColor(searchBarCellBackgroundColor));

            mSearchBar.setTextColor(Color.parseColor(searchBarTitleColor));

            // setColorFilter with a plain colour tints the icon with SRC_ATOP, so only the icon's
            // opaque pixels take the colour.
            mSearchIcon.setColorFilter(Color.parseColor(searchBarIconColors));
        }else{
            searchBarTitle = settingsJson.getString("searchBarTitle");
            searchBarBorder = settingsJson.getString("searchBarBorder");
            searchBarBackground = settingsJson.getString("searchBarBackground");
            searchBarIconColor = settingsJson.getString("searchBarIconColor");
            searchBarcellBackground = settingsJson.getString("searchBarcellBackground");
            // Only this scheme supplies a placeholder; under the search_* keys the hint keeps
            // whatever text the layout gives it.
            searchPH = settingsJson.getString("searchBarPlaceholder");


            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor(searchBarBackground));
            drawable.setCornerRadius(12);
            drawable.setStroke(2, Color.parseColor(searchBarBorder));

            mSearchBar.setBackground(drawable);
            mSearchBar.setHintTextColor(Color.parseColor(searchBarTitle));
            mSearchBar.setHint(searchPH);

            mSearchBarHolder.setBackgroundColor(Color.parseColor(searchBarcellBackground));

            mSearchBar.setTextColor(Color.parseColor(searchBarTitle));

            mSearchIcon.setColorFilter(Color.parseColor(searchBarIconColor));
        }
    }
}
