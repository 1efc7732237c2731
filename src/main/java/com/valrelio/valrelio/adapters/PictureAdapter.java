/*
 * Pages the image objects in mImages into picture_page views. Each bind asks Glide for the entry's
 * "src" URL, shows the biglogo drawable until the image arrives, and fits the image inside the
 * ImageView without cropping.
 */
package com.valrelio.valrelio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valrelio.valrelio.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The product's picture strip: one full-width page per image, loaded from its "src". The third
 * argument is not used.
 */
public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureHolder> {

    JSONArray mImages;
    Context mContext;

    public PictureAdapter(Context context, JSONArray images, boolean flag) {
        // Glide.with(mContext) ties the loads to this context's lifecycle when it is an activity.
        mContext = context;
        mImages = images;
    }

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_page, parent, false));
    }

    @Override
    public void onBindViewHolder(PictureHolder holder, int position) {
        try {
            // dontAnimate shows the image without a crossfade from the placeholder. A missing
            // "src" or a non-object entry throws JSONException, and the page keeps whatever it
            // showed before.
            Glide.with(mContext).load(mImages.getJSONObject(position).getString("src")).placeholder(R.drawable.biglogo).dontAnimate().fitCenter().into(holder.picture);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mImages.length();
    }

    public static class PictureHolder extends RecyclerView.ViewHolder {
        ImageView picture;

        public PictureHolder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.picture);
        }
    }
}
