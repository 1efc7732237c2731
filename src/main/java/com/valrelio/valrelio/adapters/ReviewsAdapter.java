/*
 * Feeds a list whose first row is a ReviewTopHolder header bound to the styles, followed by
 * ReviewHolder rows, one for each review object. getItemViewType gives the header type only at
 * position 0, onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches on
 * the holder's class, shifting the review index down by one.
 */
package com.valrelio.valrelio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.cellHolders.ReviewHolder;
import com.valrelio.valrelio.cellHolders.ReviewTopHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reviews list: the header with the new-review form at position 0, then one row per review,
 * so position p shows mReviewData[p - 1]. The context must be a ReviewsActivity.
 */
public class ReviewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_REVIEW = 1;

    /**
     * Public, and read afresh on every count and bind, so an array assigned here is used from the
     * next refresh on.
     */
    public JSONArray mReviewData;
    JSONObject mStyles;

    public ReviewsAdapter(JSONArray reviews, JSONObject styles, Context context) {
        mReviewData = reviews;
        mStyles = styles;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_HEADER) {
            return new ReviewTopHolder(inflater.inflate(R.layout.review_top_cell, parent, false));
        }
        return new ReviewHolder(inflater.inflate(R.layout.review_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Dispatches on the holder's class; only position 0 gets a header, so the else branch
            // always has position >= 1 and position - 1 stays inside the array.
            if (holder instanceof ReviewTopHolder) {
                ((ReviewTopHolder) holder).bind(mStyles);
            } else {
                ((ReviewHolder) holder).bind(mReviewData.getJSONObject(position - 1), mStyles);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_REVIEW;
    }

    @Override
    public int getItemCount() {
        // The +1 is the header row, so an empty review array still gives one row.
        return mReviewData.length() + 1;
    }
}
