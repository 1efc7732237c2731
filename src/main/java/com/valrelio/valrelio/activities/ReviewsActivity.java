/*
 * Lists the reviews of one product, whose id arrives as the productID intent extra, and themes the
 * header and background from UserManager style data. onCreate loads reviews through
 * NetworkManager.getReviews, and the callback builds a ReviewsAdapter over the returned array via
 * setReviewData. Afterwards updateReviews inserts a new review at the top of that same array and
 * refreshes the list. showPostingReviewIndicator toggles the loading overlay while a post is in
 * progress. The header uses navigation-override colours when present and falls back to UserManager
 * header colours otherwise.
 */
package com.valrelio.valrelio.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.adapters.ReviewsAdapter;
import com.valrelio.valrelio.helpers.Utils;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.UserManager;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewsActivity extends AppCompatActivity {

    public JSONArray reviews = new JSONArray();

    @BindView(R.id.reviewBG) RelativeLayout reviewBG;
    @BindView(R.id.headerTitle) TextView mHeaderTitle;
    @BindView(R.id.loadingText) TextView loadingText;
    @BindView(R.id.reviewsList) RecyclerView mReviewsList;
    @BindView(R.id.valrelioHeader) RelativeLayout mValrelioHeader;
    @BindView(R.id.loadingView) RelativeLayout loadingView;

    public ReviewsAdapter mReviewsAdapter;
    LinearLayoutManager mLayoutManager;
    public String mProductID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviews);
        ButterKnife.bind(this);

        // A statusBarColor of Dark, in any case, selects the false theme; any other value selects
        // true.
        if (NetworkManager.sharedManager().statusBarColor.equalsIgnoreCase("Dark")) {
            Utils.setSystemBarTheme(this, false);
        } else {
            Utils.setSystemBarTheme(this, true);
        }


        Calligrapher mCalligrapher=new Calligrapher(ReviewsActivity.this);
        mCalligrapher.setFont(ReviewsActivity.this, UserManager.sharedManager().fontPath,true);
        final String productID = getIntent().getStringExtra("productID");

        mLayoutManager = new LinearLayoutManager(this);
        mReviewsList.setLayoutManager(mLayoutManager);

        // The header starts hidden, and applyCurrentNavOverride or applyBackUpStyle shows it again
        // once colours are set. It stays hidden if the override lookup throws.
        mValrelioHeader.setVisibility(View.GONE);
        mHeaderTitle.setText("LEAVE A REVIEW");

        try {
            applyCurrentNavOverride(UserManager.sharedManager().accountsNavOverride);

        }catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // A missing review_Backgroundcolor key throws JSONException and leaves the background
            // as the layout sets it.
            reviewBG.setBackgroundColor(Color.parseColor(UserManager.sharedManager().accountStyles.getString("review_Backgroundcolor")));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mProductID = productID;
        loadReviewsForID(productID);

    }


    public void showPostingReviewIndicator(Boolean show) {
        if (show) {
            loadingText.setText("Posting....");
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }


    /**
     * Needs setReviewData to have run first, since mReviewsAdapter is only assigned there. reviews
     * and the adapter data start as the same array, so the insert already changes it, and
     * reassigning keeps the two in step.
     */
    public void updateReviews(JSONObject reviewData) throws JSONException {

        // Add this review to the front of the list
        addToPos(0, reviewData, this.reviews);

        // Update with new reviews
        mReviewsAdapter.mReviewData = reviews;

        // Reload Table
        mReviewsAdapter.notifyDataSetChanged();

        // Scroll to this view
        mReviewsList.smoothScrollToPosition(0);

    }


    /**
     * Shifts entries from the end down to position one slot right, then writes data at position.
     * For [a, b] and position 0: put(2, b) gives [a, b, b], put(1, a) gives [a, a, b], and put(0,
     * data) gives [data, a, b]. Going from the end means no entry is overwritten before it is
     * copied.
     */
    public void addToPos(int position, JSONObject data, JSONArray array) throws JSONException {

        int arrlength = array.length();

        // Shift every entry from position onwards one place back
        for (int i = arrlength; i > position; i--) {
            array.put(i, array.get(i-1));
        }

        array.put(position, data);
    }


    /**
     * The adapter and this.reviews share the passed array, which later inserts through
     * updateReviews rely on.
     */
    public void setReviewData(JSONArray newReviewData) {
        mReviewsAdapter = new ReviewsAdapter(newReviewData, UserManager.sharedManager().accountStyles, this);
        this.reviews = newReviewData;
        mReviewsList.setAdapter(mReviewsAdapter);
    }



    public void loadReviewsForID(String prodID) {
        NetworkManager.sharedManager().getReviews(ReviewsActivity.this, prodID, "-1", new NetworkManager.APICallbackCollectionTheme() {
            @Override
            public void onResponse(String status, JSONArray response, JSONObject extraData) {
                // Hidden on every response. On a non-Success status no adapter is set, so the list
                // stays empty.
                loadingView.setVisibility(View.GONE);
                if (status.equalsIgnoreCase("Success")) {
                    // Load Reviews for Product
                    setReviewData(response);

                }
            }
        });
    }


    public void applyBackUpStyle() {
        // Applied Themed Changes
        Window window = this.getWindow();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(UserManager.sharedManager().headerBackgroundColor));
        }
        mHeaderTitle.setTextColor(Color.parseColor(UserManager.sharedManager().headerTitleColor));
        mValrelioHeader.setVisibility(View.VISIBLE);
    }


    /**
     * Falls back to applyBackUpStyle when the override is null or has no keys; org.json's names()
     * returns null for an empty object, hence the separate checks. If navBackgroundColor or
     * navTitleColor is missing, getString throws before any view changes.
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

        String navbackgroundColor = navOverride.getString("navBackgroundColor");
        String navTitleColor = navOverride.getString("navTitleColor");

        mValrelioHeader.setBackgroundColor(Color.parseColor(navbackgroundColor));
        mValrelioHeader.setVisibility(View.VISIBLE);
        // Applied Themed Changes
        Window window = this.getWindow();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(navbackgroundColor));
        }
        mHeaderTitle.setTextColor(Color.parseColor(navTitleColor));
    }

}
