/*
 * Fills product_tile views from a JSONArray of product objects. Fields set once in the constructor
 * decide, for every tile, which of the round or square ImageView is used, whether title and price
 * show, and which colours apply. bind applies these choices and starts a Glide load of
 * main_image_extracted. A tap reads the product at the holder's current position and starts
 * ProductDetailsActivity with its product_id and title. The last constructor argument is not
 * stored.
 */
package com.valrelio.valrelio.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrelio.valrelio.R;
import com.valrelio.valrelio.activities.ProductDetailsActivity;
import com.valrelio.valrelio.helpers.Utils;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.UserManager;

import de.hdodenhof.circleimageview.CircleImageView;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product tiles of a home section: picture, title and price of each product, in the section's
 * colours; a tap opens the product. Round tiles show a circular picture with the border colour;
 * "pictureCollectionDD" tiles show the picture only. Horizontal strips get fixed-width tiles, grids
 * fill their column.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductTileHolder> {

    JSONArray mProducts;
    Context mContext;
    boolean mIsRound;
    String mTitleColor;
    String mImageBorderColor;
    String mSectionKey;
    String mPriceColor;
    Boolean mIsHorizontal;

    /**
     * The colour strings go to Color.parseColor at each bind, so each must be a parseable colour
     * such as "#333333", or binding throws IllegalArgumentException.
     */
    public ProductAdapter(JSONArray products, Context context, boolean isRound, String titleColor, String imageBorderColor, String sectionKey, String priceColor, Boolean isHorizontal, String elementId) {
        mProducts = products;
        mContext = context;
        mIsRound = isRound;
        mTitleColor = titleColor;
        mImageBorderColor = imageBorderColor;
        mSectionKey = sectionKey;
        mPriceColor = priceColor;
        mIsHorizontal = isHorizontal;
    }

    @Override
    public ProductTileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View tile = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_tile, parent, false);
        // mIsHorizontal must not be null, because it is unboxed here. Horizontal tiles are fixed
        // at 150 dp, converted to pixels for this display, and other tiles keep the width from
        // product_tile.
        if (mIsHorizontal) {
            tile.getLayoutParams().width = Utils.getPixelsFromDP(150, parent.getContext());
        }
        return new ProductTileHolder(tile);
    }

    @Override
    public void onBindViewHolder(ProductTileHolder holder, int position) {
        try {
            holder.bind(mProducts.getJSONObject(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mProducts.length();
    }

    public class ProductTileHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView productImage;
        CircleImageView circleImageView;
        TextView productTitle;
        TextView productPrice;

        public ProductTileHolder(View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(R.id.productImage);
            circleImageView = (CircleImageView) itemView.findViewById(R.id.circleImageView);
            productTitle = (TextView) itemView.findViewById(R.id.productTitle);
            productPrice = (TextView) itemView.findViewById(R.id.productPrice);
            // The font is applied once per holder, when it is created; rebinding doesn't apply it
            // again.
            new Calligrapher(mContext).setFont(itemView, UserManager.sharedManager().fontPath);
            itemView.setOnClickListener(this);
        }

        void bind(JSONObject product) throws JSONException {
            // Title and price are still filled and coloured when hidden, so their keys and colours
            // must be valid for picture-only sections too.
            boolean pictureOnly = mSectionKey.equalsIgnoreCase("pictureCollectionDD");
            productTitle.setVisibility(pictureOnly ? View.GONE : View.VISIBLE);
            productPrice.setVisibility(pictureOnly ? View.GONE : View.VISIBLE);
            productTitle.setText(product.getString("title"));
            productTitle.setTextColor(Color.parseColor(mTitleColor));
            // The price is shown as moneyFormat followed by the raw "price" string, so "$" and
            // "19.99" give "$19.99"; no rounding or formatting is applied.
            productPrice.setText(NetworkManager.sharedManager().moneyFormat + product.getString("price"));
            productPrice.setTextColor(Color.parseColor(mPriceColor));

            // Only one of the two image views is visible. The border colour becomes a circle
            // outline for round tiles and a background behind the square picture.
            ImageView image = mIsRound ? circleImageView : productImage;
            circleImageView.setVisibility(mIsRound ? View.VISIBLE : View.GONE);
            productImage.setVisibility(mIsRound ? View.GONE : View.VISIBLE);
            if (mIsRound) {
                circleImageView.setBorderColor(Color.parseColor(mImageBorderColor));
                circleImageView.setBorderWidth(Utils.getPixelsFromDP(1, mContext));
            } else {
                productImage.setBackgroundColor(Color.parseColor(mImageBorderColor));
            }
            image.setImageBitmap(null);
            Glide.with(mContext).load(product.getString("main_image_extracted")).asBitmap().placeholder(R.drawable.biglogo).dontAnimate().centerCrop().into(image);
        }

        @Override
        public void onClick(View v) {
            try {
                // The position is read when the tile is tapped, so the right product opens after
                // items move. While the item's position is pending it is NO_POSITION (-1), and
                // getJSONObject then throws JSONException, which is only printed.
                JSONObject product = mProducts.getJSONObject(getAdapterPosition());
                Intent intent = new Intent(mContext, ProductDetailsActivity.class);
                intent.putExtra("id", product.getString("product_id"));
                intent.putExtra("title", product.getString("title"));
                mContext.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
