/*
 * Feeds the banner strip: each entry of a JSON array becomes one row inflated from
 * a_rotating_banner. RotorHolder.bind fills the title and subtitle and sizes the image from the
 * entry's imageHeight. It then loads the picture with Glide from the NetworkManager image prefix
 * plus the entry's path, hiding a progress bar when loading ends. Taps read the same array again
 * at the holder's adapter position and open a collection or product screen, so the adapter's array
 * is state shared between binding and clicks.
 */
package com.valrelio.valrelio.cellHolders.RotatingBanner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valrelio.valrelio.R;
import com.valrelio.valrelio.activities.CollectionProducts;
import com.valrelio.valrelio.activities.ProductDetailsActivity;
import com.valrelio.valrelio.helpers.Utils;
import com.valrelio.valrelio.managers.NetworkManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RotorAdapter extends RecyclerView.Adapter<RotorAdapter.RotorHolder>{

    public Context context;
    /**
     * Holders read this again on each tap, so replacing the array without notifying the adapter
     * makes taps resolve against entries that differ from what is shown.
     */
    public JSONArray jsonArray;
    public RotorAdapter(Context context,JSONArray jsonArray){
        this.context = context;
        this.jsonArray = jsonArray;
    }
    @NonNull
    @Override
    public RotorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.a_rotating_banner, parent, false);
        return new RotorHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RotorHolder holder, int position) {
        try {
            // If the entry is not a JSON object, the error is only printed, and a recycled holder
            // keeps its previous row's content.
            holder.bind(jsonArray.getJSONObject(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts every entry, including ones whose bind fails.
     */
    @Override
    public int getItemCount() {return jsonArray.length();}

    /**
     * A non-static inner class, so it reaches the adapter's context and jsonArray directly.
     */
    public class RotorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;
        TextView title, subtitle;
        ProgressBar progressBar;

        boolean imageIsSet = false;

        public RotorHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.rotatingBannerImage);
            title = (TextView) itemView.findViewById(R.id.rotatingBannerTitle);
            subtitle = (TextView) itemView.findViewById(R.id.rotatingBannerSubtitle);
            progressBar = (ProgressBar) itemView.findViewById(R.id.rotorProgress);

            itemView.setOnClickListener(this);
        }

        public void bind(JSONObject object) {
            try {
                String bannerTitle = object.getString("bannerTitle");
                String descriptionBanner = object.getString("subtitle");
                String bannerURL = object.getString("rotatingBannerDDImage");
                // Truncated as in RotatingHolder: "180.7" becomes 180 before it goes through
                // Utils.getPixelsFromDP.
                int imageHeight = (int) Float.parseFloat(object.getString("imageHeight"));

                int finalHeight = Utils.getPixelsFromDP(imageHeight, itemView.getContext());

                // While imageIsSet is false, the image view takes this entry's own height, so a
                // recycled holder is resized for its new banner before the image loads.
                if (!imageIsSet){
                    imageView.getLayoutParams().height =finalHeight;
                }

                // Plain concatenation with no separator added, so the path must fit directly onto
                // the prefix.
                String finalImageURL = NetworkManager.sharedManager().AMAZONIMAGES + bannerURL;

                title.setText(bannerTitle);
                subtitle.setText(descriptionBanner);
                // Both callbacks return false, so Glide still does its normal handling (placing
                // the bitmap into imageView, or its error behaviour). The callbacks only hide the
                // progress bar, posting the change to the bar's message queue so that it runs on
                // the UI thread.
                Glide.with(context).load(finalImageURL).asBitmap().listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        progressBar.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progressBar.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                            }
                        });


                        return false;
                    }
                }).into(imageView);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            try {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the list is
                // changing; Android's JSONArray then throws JSONException, which is caught below,
                // so the tap is ignored.
                JSONObject jsonObject = jsonArray.getJSONObject(getAdapterPosition());
                // All three keys must exist, or the tap does nothing.
                if (jsonObject.has("rotatingBannerDDLinkToType") && jsonObject.has("rotatingBannerDDlinkVal") && jsonObject.has("bannerTitle")) {
                    String type = jsonObject.getString("rotatingBannerDDLinkToType");
                    String linkValue = jsonObject.getString("rotatingBannerDDlinkVal");
                    String mainTitle = jsonObject.getString("bannerTitle");
                    // Matched case-insensitively, so "collection" works too; any type other than
                    // Collection or Product is ignored. Both screens get the link value as "id"
                    // and the banner title as "title".
                    if (type.equalsIgnoreCase("Collection")) {
                        Intent collectionProducts = new Intent(itemView.getContext(), CollectionProducts.class);
                        collectionProducts.putExtra("id", linkValue);
                        collectionProducts.putExtra("title", mainTitle);
                        itemView.getContext().startActivity(collectionProducts);
                    } else if (type.equalsIgnoreCase("Product")) {
                        Intent productDetailsIntent = new Intent(itemView.getContext(), ProductDetailsActivity.class);
                        productDetailsIntent.putExtra("id", linkValue);
                        productDetailsIntent.putExtra("title", mainTitle);
                        itemView.getContext().startActivity(productDetailsIntent);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
