/*
 * Adapter with one fixed row: onCreateViewHolder inflates billing_cell into a BillingHolder, and
 * onBindViewHolder calls its bind with no position or data. The constructor keeps neither design
 * nor context.
 */
package com.valrelio.valrelio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.cellHolders.BillingHolder;

import org.json.JSONObject;

/**
 * The billing screen's list: the single BillingHolder form row.
 */
public class BillingAdapter extends RecyclerView.Adapter<BillingHolder> {

    /**
     * Nothing from either argument reaches the row.
     */
    public BillingAdapter(JSONObject design, Context context) {
    }

    @Override
    public BillingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BillingHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.billing_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(BillingHolder holder, int position) {
        holder.bind();
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
