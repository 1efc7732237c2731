/*
 * Supplies one values_cell row for each JSON object in the values array and passes each object to
 * ValuesHolder.bind at the same index.
 */
package com.valrelio.valrelio.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.activities.ProductDetailsActivity;
import com.valrelio.valrelio.cellHolders.ValuesHolder;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The options sheet of the product screen: one ValuesHolder row per variant.
 */
public class ValuesAdapter extends RecyclerView.Adapter<ValuesHolder> {

    JSONArray mValues;

    public ValuesAdapter(int optionIndex, JSONArray values, ProductDetailsActivity activity) {
        mValues = values;
    }

    /**
     * Replaces the array with an empty one, so getItemCount returns 0 from then on.
     */
    public void clear() {
        mValues = new JSONArray();
    }

    @Override
    public ValuesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ValuesHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.values_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(ValuesHolder holder, int position) {
        // An entry that is not a JSON object throws JSONException, which is printed; the row keeps
        // what it showed before.
        try {
            holder.bind(mValues.getJSONObject(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mValues.length();
    }
}
