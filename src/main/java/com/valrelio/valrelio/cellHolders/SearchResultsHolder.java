/*
 * Fills one search-result row from a style JSON object and a product JSON object, then loads the
 * product picture and an action icon with Glide. bind colours the row and sets the title and price
 * text. It then derives a "_medium" variant of the image URL and loads it into one of two image
 * views, chosen by the shared aspect-ratio setting. If that load fails, retryFailedSquare loads
 * the full-size URL into the same view. Each successful first load also stores an immutable copy
 * of the bitmap in UserManager's cachedImages, keyed by the full-size URL.
 */
package com.valrelio.valrelio.cellHolders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.valrelio.valrelio.R;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.UserManager;

import de.hdodenhof.circleimageview.CircleImageView;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultsHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.imageView) ImageView imageView;
    @BindView(R.id.productTitle) TextView title;
    @BindView(R.id.productPrice) TextView price;
    @BindView(R.id.lineSep) View lineSep;
    @BindView(R.id.actionImage) ImageView actionImage;
    @BindView(R.id.productCell) RelativeLayout productCell;
    @BindView(R.id.circleImageView) CircleImageView productImage;
    Context mContext;


    public SearchResultsHolder(View itemView)
    {
        super(itemView);
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
        // Applies the font at UserManager's fontPath to the views under this row; the field
        // binding above must already have run, since bind writes through those fields.
        Calligrapher calligrapher=new Calligrapher(mContext);
        calligrapher.setFont(itemView, UserManager.sharedManager().fontPath);

    }

    /**
     * Every style key must be present and hold a colour Color.parseColor accepts; otherwise
     * getString throws JSONException or parseColor throws IllegalArgumentException. product needs
     * "title", plus "price" or "firstImageInCollection" depending on the flag.
     */
    public void bind(JSONObject styles, final JSONObject product, Boolean isCollection) throws JSONException {
        String titleColor = styles.getString("search_productTitle");
        String separatorColor = styles.getString("search_cellSeparator");
        String cellBackgroundColor =  styles.getString("search_cellBackground");
        String actionIconColor = styles.getString("search_actionIconColor");
        String actionIcon = styles.getString("search_cellListIcon");
        String search_productPrice = styles.getString("search_productPrice");
        String originalKey;

        this.actionImage.setColorFilter(Color.parseColor(actionIconColor));
        this.productCell.setBackgroundColor(Color.parseColor(cellBackgroundColor));
        this.lineSep.setBackgroundColor(Color.parseColor(separatorColor));
        title.setTextColor(Color.parseColor(titleColor));
        title.setText(product.getString("title"));
        // isCollection is unboxed here, so a null Boolean throws NullPointerException. Collections
        // show the fixed label "Collection" and take their picture from firstImageInCollection.
        // Products show moneyFormat followed by the raw price string, e.g. "$" + "12.50" gives
        // "$12.50", and use main_image_extracted.
        if (isCollection)
        {
            price.setText("Collection");
            originalKey = "firstImageInCollection";
        }
        else
        {
          price.setText(NetworkManager.sharedManager().moneyFormat + product.getString("price"));
           originalKey = "main_image_extracted";
        }
        price.setTextColor(Color.parseColor(search_productPrice));
        // Clears the bitmap left from this row's previous product so a recycled row doesn't show
        // the wrong picture while the new load runs.
        productImage.setImageBitmap(null);
        String imageUrl = product.getString(originalKey);

        // Devices below API 21 load images over http
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP)
        {
            imageUrl = imageUrl.replace("https","http");
        }
        // original keeps the full-size URL for the retry and as the cache key, while medium is
        // rewritten into the smaller variant below.
        final String original = imageUrl;
        String medium = original;

        String typeName = "medium";
        String lowerCaseUrl = medium.toLowerCase();
        if (lowerCaseUrl.contains(".png"))
        {
            medium = medium.replace(".png", "_"+typeName+".png");
        }
        else{
            if (lowerCaseUrl.contains(".jpg"))
            {
                medium = medium.replace(".jpg", "_"+typeName+".jpg");
            }
            else
            {
                if (lowerCaseUrl.contains(".jpeg"))
                {
                    medium = medium.replace(".jpeg", "_"+typeName+".jpeg");
                }
            }
        }
        // "Fit" in any case shows the rectangular imageView scaled to fit inside its bounds; any
        // other value shows the circular productImage, centre-cropped. The unused view is set GONE
        // so it takes no space.
        if(NetworkManager.sharedManager().ASPECTRATIO.equalsIgnoreCase("Fit")){
            imageView.setVisibility(View.VISIBLE);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            productImage.setVisibility(View.GONE);
            // Memory cache is skipped while DiskCacheStrategy.SOURCE keeps the downloaded source
            // data on disk; biglogo shows until the bitmap arrives.
            Glide.with(mContext)
                    .load(medium)
                    .asBitmap()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.biglogo)
                    .fitCenter()
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            // The fallback happens once: the retry targets don't override
                            // onLoadFailed, so a failure of the full-size URL ends without another
                            // attempt.
                            retryFailedSquare(original);
                        }

                        @Override
                        protected void setResource(Bitmap resource) {
                            imageView.setImageBitmap(resource);
                            try {
                                // The copy is stored under the full-size URL, not the medium one.
                                // put can throw JSONException, which is only logged; the image is
                                // already on screen by then.
                                UserManager.sharedManager().cachedImages.put(original,resource.copy(resource.getConfig(), false));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
        else
        {
            productImage.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            Glide.with(mContext)
                    .load(medium)
                    .asBitmap()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.biglogo)
                    .centerCrop()
                    .into(new BitmapImageViewTarget(productImage) {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            retryFailedSquare(original);
                        }

                        @Override
                        protected void setResource(Bitmap resource) {
                            productImage.setImageBitmap(resource);
                            try {
                                UserManager.sharedManager().cachedImages.put(original,resource.copy(resource.getConfig(), false));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }

        // The icon name comes from the styles, e.g. "cart" loads IMAGES + "cart.png".
        // thumbnail(0.3f) first shows a 30%-size version while the full image loads.
        Glide.with(mContext)
                .load(NetworkManager.sharedManager().IMAGES + actionIcon +".png")
                .asBitmap()
                .thumbnail(0.3f)
                .fitCenter()
                .into(new BitmapImageViewTarget(this.actionImage) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        SearchResultsHolder.this.actionImage.setImageBitmap(resource);
                    }
                });
    }

    /**
     * Loads the full-size URL into whichever view the aspect-ratio setting currently selects,
     * without the medium suffix, the failure handler or the cache write used in bind.
     */
    public void retryFailedSquare(String original)
    {
        if(NetworkManager.sharedManager().ASPECTRATIO.equalsIgnoreCase("Fit")){
            Glide.with(mContext)
                    .load(original)
                    .asBitmap()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.biglogo)
                    .fitCenter()
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // A null bitmap or missing view is skipped rather than cleared,
                            // leaving the view as it was.
                            if(resource != null)
                            {
                                if(imageView != null)
                                {
                                    imageView.setImageBitmap(resource);
                                }
                            }
                        }
                    });
        }
        else
        {
            Glide.with(mContext)
                    .load(original)
                    .asBitmap()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.biglogo)
                    .centerCrop()
                    .into(new BitmapImageViewTarget(productImage) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            if(resource != null)
                            {
                                if(productImage != null)
                                {
                                    productImage.setImageBitmap(resource);
                                }
                            }
                        }
                    });
        }

    }


}
