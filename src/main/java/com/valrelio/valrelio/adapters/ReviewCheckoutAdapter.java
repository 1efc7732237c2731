/*
 * Binds each JSON object of the cart array to one checkout_item row, filling the text views from
 * its string fields and loading its picture with Glide. The holder looks up its four views once
 * and applies the user's font, and onBindViewHolder reads the cart item at the same position as
 * the row, so the row count and the item index always match.
 */
package com.valrelio.valrelio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrelio.valrelio.R;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.UserManager;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cart lines on the checkout review: picture ("src"), title, option, quantity and price of
 * each cart item.
 */
public class ReviewCheckoutAdapter extends RecyclerView.Adapter<ReviewCheckoutAdapter.CheckoutItemHolder> {

    /**
     * Read on every bind and for the row count; only the reference is stored, so changes the
     * caller makes to this array show when rows are next bound.
     */
    JSONArray mCartItems;
    /**
     * Used only to start Glide requests in onBindViewHolder.
     */
    Context mContext;

    public ReviewCheckoutAdapter(JSONObject design, JSONArray cartItems, Context context) {
        mCartItems = cartItems;
        mContext = context;
    }

    @Override
    public CheckoutItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CheckoutItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.checkout_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CheckoutItemHolder holder, int position) {
        // Each getString throws JSONException on a missing key; views set before the failing key
        // keep their new values, and the later ones keep whatever this holder showed before.
        try {
            JSONObject item = mCartItems.getJSONObject(position);
            holder.productTitle.setText(item.getString("title"));
            holder.productOption.setText(item.getString("option"));
            // An option equal to "Default Title" in any letter case hides the option line; any
            // other value shows it again, which also undoes a GONE left on a recycled row.
            holder.productOption.setVisibility(item.getString("option").equalsIgnoreCase("Default Title") ? View.GONE : View.VISIBLE);
            // The values are joined as strings with no arithmetic, e.g. quantity "2", price "9.99"
            // and a moneyFormat of "$" give "2 x $9.99".
            holder.productPrice.setText(item.getString("quantity") + " x " + NetworkManager.sharedManager().moneyFormat + item.getString("price"));
            // The logo placeholder shows until the picture arrives; dontAnimate skips the fade-in
            // and centerCrop fills the view by cropping.
            Glide.with(mContext).load(item.getString("src")).placeholder(R.drawable.biglogo).dontAnimate().centerCrop().into(holder.productImage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mCartItems.length();
    }

    public static class CheckoutItemHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        TextView productTitle;
        TextView productOption;
        TextView productPrice;

        public CheckoutItemHolder(View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(R.id.productImage);
            productTitle = (TextView) itemView.findViewById(R.id.productTitle);
            productOption = (TextView) itemView.findViewById(R.id.productOption);
            productPrice = (TextView) itemView.findViewById(R.id.productPrice);
            // The font path is read once, when the holder is created, so holders built earlier
            // keep the old font if the path changes later.
            new Calligrapher(itemView.getContext()).setFont(itemView, UserManager.sharedManager().fontPath);
        }
    }
}
