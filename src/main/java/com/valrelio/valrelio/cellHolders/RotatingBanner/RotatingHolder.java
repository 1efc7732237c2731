/*
 * Shows a titled, horizontally scrolling strip of banners built from one JSON section. The
 * constructor sets up the inner RecyclerView once with a horizontal layout manager, an over-scroll
 * effect and page snapping. bind then sizes that RecyclerView from the tallest banner, gives it a
 * fresh RotorAdapter over the section's availableBanners array, and sets the section title.
 */
package com.valrelio.valrelio.cellHolders.RotatingBanner;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.helpers.Utils;

import java.util.ArrayList;
import java.util.Collections;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RotatingHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView title,subtitle;
    RecyclerView recyclerView;
    TextView bigTitle;
    RotorAdapter rotorAdapter;

    public RotatingHolder(View itemView) {
        super(itemView);
        bigTitle = (TextView) itemView.findViewById(R.id.rotatingBannerBitTitle);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.rotatingBannerRecycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext(),LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView,OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

        // Snaps the strip so that a fling settles on one whole banner, as a pager would.
        PagerSnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(recyclerView);
    }

    public void bind(JSONObject jsonObject) {
        try {
            ArrayList arrayList = new ArrayList();
            JSONArray jsonArray = jsonObject.getJSONArray("availableBanners");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // Heights arrive as strings and are truncated, so "180.7" becomes 180; a
                // non-numeric value throws NumberFormatException, which the JSONException catch
                // does not handle.
                int imageHeight = (int) Float.parseFloat(object.getString("imageHeight"));
                arrayList.add(imageHeight);
            }
            // The raw list needs a cast on its max, and an empty array yields 0. For heights 180
            // and 240 the max is 240, so 360 (240 + 120) is passed to Utils.getPixelsFromDP.
            int max = arrayList.isEmpty() ? 0 : (int) Collections.max(arrayList);
            int pixelsFromDP = Utils.getPixelsFromDP(max+120,itemView.getContext());

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,pixelsFromDP);
            // Keeps the strip under the section title inside the RelativeLayout; on each rebind
            // these new params replace the old ones.
            layoutParams.addRule(RelativeLayout.BELOW,R.id.rotatingBannerBitTitle);
            recyclerView.setLayoutParams(layoutParams);

            rotorAdapter = new RotorAdapter(itemView.getContext(),jsonArray);
            recyclerView.setAdapter(rotorAdapter);

            bigTitle.setText(jsonObject.getString("sectionTitle"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
