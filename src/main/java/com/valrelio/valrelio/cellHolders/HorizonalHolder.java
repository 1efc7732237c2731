/*
 * Sets up a horizontal, over-scrolling RecyclerView once per holder, then builds a new
 * ProductAdapter from the section's collectionProducts on each bind. Every title, colour and style
 * key is read by prefixing the section's type string, so one holder serves several section types.
 */
package com.valrelio.valrelio.cellHolders;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.adapters.ProductAdapter;
import com.valrelio.valrelio.managers.UserManager;

import me.anwarshahriar.calligrapher.Calligrapher;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home section of a title and a horizontal strip of its collectionProducts, for the types
 * horizontalDD, horizontalDDRound (round pictures) and pictureCollectionDD (pictures only). Its
 * keys start with the section's type, as the quad section's do, e.g. horizontalDDTitle and
 * horizontalDD_TitleColor.
 */
public class HorizonalHolder extends RecyclerView.ViewHolder {

    TextView horizontalTitle;
    RecyclerView horizontalList;
    Context mContext;

    public HorizonalHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        horizontalTitle = (TextView) itemView.findViewById(R.id.horizontalTitle);
        horizontalList = (RecyclerView) itemView.findViewById(R.id.horizontalList);
        // The layout manager and over-scroll effect are set once per holder; bind only swaps in a
        // new adapter.
        horizontalList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        OverScrollDecoratorHelper.setUpOverScroll(horizontalList, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        new Calligrapher(mContext).setFont(itemView, UserManager.sharedManager().fontPath);
    }

    public void bind(JSONObject section) throws JSONException {
        String type = section.getString("type");
        // Type "horizontalDDRound", for example, reads "horizontalDDRoundTitle" and
        // "horizontalDDRound_TitleColor"; a missing key throws JSONException out of bind.
        horizontalTitle.setText(section.getString(type + "Title"));
        // Color.parseColor throws IllegalArgumentException on a malformed colour string.
        horizontalTitle.setTextColor(Color.parseColor(section.getString(type + "_TitleColor")));
        itemView.setBackgroundColor(Color.parseColor(section.getString(type + "_CellBackground")));
        // Round pictures are used only when the type equals horizontalDDRound, in any letter case;
        // the type, the true flag and the section's elementid are passed on to ProductAdapter.
        horizontalList.setAdapter(new ProductAdapter(section.getJSONArray("collectionProducts"), mContext, type.equalsIgnoreCase("horizontalDDRound"),
                section.getString(type + "_ProductTitle"), section.getString(type + "_ImageBorder"), type,
                section.getString(type + "_Price"), true, section.getString("elementid")));
    }
}
