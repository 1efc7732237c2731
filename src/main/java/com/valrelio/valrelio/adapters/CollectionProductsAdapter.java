/*
 * Binds each product object in mProducts, together with the shared theme, to a
 * CollectionProductHolder. The row count follows the array's length at each call.
 */
package com.valrelio.valrelio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.cellHolders.CollectionProductHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A collection's products, one CollectionProductHolder per product. The theme's
 * collectionPageType "List" picks the list row, anything else the grid cell. The context must be
 * a CollectionProducts activity.
 */
public class CollectionProductsAdapter extends RecyclerView.Adapter<CollectionProductHolder> {

    JSONArray mProducts;
    JSONObject mTheme;

    public CollectionProductsAdapter(JSONArray products, JSONObject theme, Context context) {
        mProducts = products;
        mTheme = theme;
    }

    @Override
    public CollectionProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is chosen when a holder is created, not through viewType, so a change to
        // collectionPageType in mTheme affects only holders created afterwards, and recycled ones
        // keep their old layout. The test ignores case, so "list" also picks the list row.
        int layout = mTheme.optString("collectionPageType").equalsIgnoreCase("List") ? R.layout.collection_product_list_cell : R.layout.collection_product_grid_cell;
        return new CollectionProductHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(CollectionProductHolder holder, int position) {
        try {
            // getJSONObject throws JSONException when an element isn't an object; the exception is
            // printed and the holder keeps whatever it showed before.
            holder.bind(mProducts.getJSONObject(position), mTheme);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mProducts.length();
    }
}
