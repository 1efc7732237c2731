/*
 * Holds one banner row. bind stores the banner JSON, sets its title (hidden when empty) and loads
 * its image from the AMAZONIMAGES base with Glide. onClick reads the stored object later, so a tap
 * always targets the banner last bound to this recycled holder.
 */
package com.valrelio.valrelio.cellHolders;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrelio.valrelio.R;
import com.valrelio.valrelio.activities.CollectionProducts;
import com.valrelio.valrelio.activities.ProductDetailsActivity;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.UserManager;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home section with one banner picture (AMAZONIMAGES + bannerDDImage) and its title. A tap opens
 * the collection or product that bannerDDLinkToType ("Collection" or "Product") and
 * bannerDDlinkVal name, as the rotating banner does.
 */
public class BannerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    ImageView bannerImage;
    TextView bannerTitle;
    /**
     * Starts as an empty object, so a tap before the first bind finds no link type and opens
     * nothing.
     */
    JSONObject mBanner = new JSONObject();
    Context mContext;

    public BannerHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        bannerImage = (ImageView) itemView.findViewById(R.id.bannerImage);
        bannerTitle = (TextView) itemView.findViewById(R.id.bannerTitle);
        new Calligrapher(mContext).setFont(itemView, UserManager.sharedManager().fontPath);
        // The whole row is the click target.
        itemView.setOnClickListener(this);
    }

    public void bind(JSONObject banner) throws JSONException {
        mBanner = banner;
        bannerTitle.setText(banner.getString("bannerDDTitle"));
        // An empty title removes the text view from the layout; a non-empty one makes it visible
        // again after recycling.
        bannerTitle.setVisibility(banner.getString("bannerDDTitle").length() == 0 ? View.GONE : View.VISIBLE);
        Glide.with(mContext).load(NetworkManager.sharedManager().AMAZONIMAGES + banner.getString("bannerDDImage")).placeholder(R.drawable.biglogo).dontAnimate().into(bannerImage);
    }

    @Override
    public void onClick(View v) {
        String type = mBanner.optString("bannerDDLinkToType");
        // optString returns "" for a missing key, which matches neither type, so target stays
        // null. The comparison ignores case, e.g. "product" opens ProductDetailsActivity.
        Class target = type.equalsIgnoreCase("Collection") ? CollectionProducts.class : type.equalsIgnoreCase("Product") ? ProductDetailsActivity.class : null;
        if (target != null) {
            Intent intent = new Intent(mContext, target);
            // The opened screen receives the link value as "id" and the banner title as "title";
            // each is "" when its key is absent.
            intent.putExtra("id", mBanner.optString("bannerDDlinkVal"));
            intent.putExtra("title", mBanner.optString("bannerDDTitle"));
            mContext.startActivity(intent);
        }
    }
}
