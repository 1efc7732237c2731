/*
 * Backs a list whose row 0 is the search bar and whose other rows each show one search result,
 * bound with the shared design object and the isCollection flag. The view type comes from the
 * position alone, binding checks the holder's class, and row p reads result p - 1. clear swaps in
 * an empty array, so only the bar row remains counted.
 */
package com.valrelio.valrelio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.cellHolders.SearchHolder;
import com.valrelio.valrelio.cellHolders.SearchResultsHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The search list: the search bar at position 0, then one row per entry of mSearchResults, so
 * position p shows mSearchResults[p - 1]. isCollection tells whether the rows are collections or
 * products.
 */
public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_SEARCHBAR = 0;
    private static final int VIEW_TYPE_RESULT = 1;

    public JSONArray mSearchResults;
    /**
     * Passed to every result bind, so one value covers all rows; set it before the rows are
     * rebound for a new set of results.
     */
    public Boolean isCollection = false;
    JSONObject mDesign;

    public SearchAdapter(JSONArray results, JSONObject design, Context context) {
        mSearchResults = results;
        mDesign = design;
    }

    /**
     * After this, getItemCount returns 1 for the bar row alone; the old array is replaced rather
     * than emptied, so anyone still holding it keeps its entries.
     */
    public void clear() {
        mSearchResults = new JSONArray();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_SEARCHBAR) {
            return new SearchHolder(inflater.inflate(R.layout.searchbar_dd, parent, false));
        }
        return new SearchResultsHolder(inflater.inflate(R.layout.search_result_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof SearchHolder) {
                ((SearchHolder) holder).bind(mDesign);
            } else {
                ((SearchResultsHolder) holder).bind(mDesign, mSearchResults.getJSONObject(position - 1), isCollection);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_SEARCHBAR : VIEW_TYPE_RESULT;
    }

    @Override
    public int getItemCount() {
        // Always at least 1, because of the bar row.
        return mSearchResults.length() + 1;
    }
}
