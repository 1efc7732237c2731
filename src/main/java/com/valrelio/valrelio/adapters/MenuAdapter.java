/*
 * Adapter over the menu JSONArray: the object at each position is handed to MenuHolder.bind, and
 * the count is the array's length, read at each call.
 */
package com.valrelio.valrelio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.cellHolders.MenuHolder;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The side menu: one MenuHolder row per menu entry, in menu order, so rows line up with
 * ParentActivty's linkers and titles.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuHolder> {

    JSONArray mMenu;

    public MenuAdapter(JSONArray menu, Context context) {
        mMenu = menu;
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        try {
            // A non-object entry throws JSONException, which is printed and leaves that row
            // unbound; the other rows keep their positions, so they still match the menu.
            holder.bind(mMenu.getJSONObject(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mMenu.length();
    }
}
