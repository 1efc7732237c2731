package com.valrelio.valrelio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.cellHolders.FavoriteHolder;
import com.valrelio.valrelio.cellHolders.OrderHolder;
import com.valrelio.valrelio.managers.UserManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for either the favorites list or the order history
 */
public class OrderFavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only read in favorites mode; order mode reads UserManager.orderHistory instead.
     */
    JSONArray data = new JSONArray();
    Context mContext;
    JSONObject orderDesign = new JSONObject();
    /**
     * Chosen once per adapter, so every row uses the same holder class and getItemViewType is left
     * at its default. A null value throws when unboxed.
     */
    Boolean isFavorites = false;

    /**
     *
     * @param context
     * @param cell will be either the order or favorites cell
     * @param items will be the data
     */
    public OrderFavoriteAdapter(Context context, JSONObject cell, JSONArray items, Boolean favorites) {
        isFavorites = favorites;
        mContext = context;
        data = items;
        orderDesign = cell;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns a new holder instance (based on if you came from the wishlist or order history
        if (isFavorites) {
            View favoriteCell = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_cell, parent, false);
            return new FavoriteHolder(favoriteCell);
        } else {
            View orderCell = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_cell, parent, false);
            return new OrderHolder(orderCell);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // If we are in the wishlist (favorites) else we are in the order history
        if (isFavorites) {
            // bind the favorite object to the holder
            try {
                ((FavoriteHolder) holder).bind(orderDesign, data.getJSONObject(position));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // else bind the order object to the holder
            ((OrderHolder) holder).bind(orderDesign, UserManager.sharedManager().orderHistory.get(position));
        }
    }

    /**
     * Must count the same source onBindViewHolder reads: items for favorites, shared orderHistory
     * for orders.
     */
    @Override
    public int getItemCount() {
        // If we are in the wishlist
        if (isFavorites) {
            // Return the length of our favorite items array
            return data.length();
        } else {
            // edge case where there is no items in the orderHistory
            if (UserManager.sharedManager().orderHistory == null) {
                return 0;
            }
            // Else return the length of the order history array
            return UserManager.sharedManager().orderHistory.size();
        }
    }
}
