package com.valrelio.valrelio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.cellHolders.CartCellHolder;
import com.valrelio.valrelio.cellHolders.CartInfoHolder;
import com.valrelio.valrelio.managers.UserManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cart list: one CartCellHolder row per cart item, then the CartInfoHolder totals row. Rows
 * are counted from UserManager's cartItems at each call, because the cart array is replaced by
 * other screens; an empty cart shows no rows.
 */
public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_TOTALS = 1;

    JSONObject mCartSettings;

    public CartAdapter(JSONArray items, JSONObject cartSettings, Context context) {
        mCartSettings = cartSettings;
    }

    /**
     * Empties the shared cart this list shows.
     */
    public void clear() {
        UserManager.sharedManager().cartItems = new JSONArray();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_ITEM) {
            return new CartCellHolder(inflater.inflate(R.layout.cart_cell, parent, false));
        }
        return new CartInfoHolder(inflater.inflate(R.layout.cart_info_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof CartCellHolder) {
                ((CartCellHolder) holder).bind(mCartSettings, position);
            } else {
                ((CartInfoHolder) holder).bind(mCartSettings, mCartSettings);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position < UserManager.sharedManager().cartItems.length() ? VIEW_TYPE_ITEM : VIEW_TYPE_TOTALS;
    }

    @Override
    public int getItemCount() {
        int items = UserManager.sharedManager().cartItems.length();
        return items == 0 ? 0 : items + 1;
    }
}
