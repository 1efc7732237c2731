/*
 * Fills one product cell of a collection screen from a product JSON object and theme settings,
 * then loads the product image with Glide. bind picks a "List" layout (round image, tinted action
 * icon, row separator) or a grid layout (square image, with theme-driven title and price
 * visibility and alignment). The image URL gets a size suffix, and if that load fails a retry
 * loads the product's stored URL as it is. On a successful load, a border is drawn on a background
 * thread when more than one image fits per row, and the result is posted to the UI thread through
 * the hosting CollectionProducts activity, which also hides the progress bar. NetworkManager
 * supplies the money format, the cross-out flag, the icon base URL and the aspect-ratio mode.
 */
package com.valrelio.valrelio.cellHolders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.valrelio.valrelio.R;
import com.valrelio.valrelio.activities.CollectionProducts;
import com.valrelio.valrelio.helpers.Utils;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.UserManager;

import de.hdodenhof.circleimageview.CircleImageView;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionProductHolder extends RecyclerView.ViewHolder{

    Context mContext;

    /**
     * The nullable views exist only in some layouts. The List branch uses circleImageView,
     * actionImage and lineSep, and the grid branch uses mSquareImageView.
     */
    @Nullable @BindView(R.id.squareImageView) ImageView mSquareImageView;

    @Nullable @BindView(R.id.circleImageView) CircleImageView circleImageView;

    @Nullable @BindView(R.id.actionImage) ImageView actionImage;

    @Nullable @BindView(R.id.lineSep)
    View lineSep;

    /**
     * Spins until an image callback calls stopProgress.
     */
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.productTitle)
    TextView mProductText;

    @BindView(R.id.productPrice)
    TextView mProductPrice;

    @BindView(R.id.productCell)
    RelativeLayout productCell;

    /**
     * Keeps the item view's context, which the image callbacks later cast to CollectionProducts.
     */
    public CollectionProductHolder(View itemView){
        super(itemView);
        mContext = itemView.getContext();

        ButterKnife.bind(this, itemView);
        // Apply the configured font to this cell
        Calligrapher calligrapher = new Calligrapher(mContext);
        calligrapher.setFont(itemView, UserManager.sharedManager().fontPath);

    }
    /**
     * Called only from image-load callbacks that already run on the UI thread.
     */
    public void stopProgress() {
        progressBar.setIndeterminate(false);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Any missing key in product or themeData makes getString throw JSONException before the cell
     * is finished.
     */
    public void bind(JSONObject product, final JSONObject themeData) throws JSONException {

        // Held as a string and compared with "1"; any other value counts as several images per
        // row.
        final String collectionsNumImagesPerRow = themeData.getString("collectionsNumImagesPerRow");

        productCell.setBackgroundColor(Color.parseColor(themeData.getString("collectionViewBackground")));
        mProductText.setText(product.getString("title"));
        mProductText.setTextColor(Color.parseColor(themeData.getString("collectionProductTitleColor")));
        mProductPrice.setText(NetworkManager.sharedManager().moneyFormat+product.getString("price"));

        // Strikes out the compare-at price only when crossing out is enabled and compare_at_price
        // is non-empty and differs from price. The test compares strings, so "10.0" and "10" count
        // as different.
        if(NetworkManager.sharedManager().canCrossOutPrice){
            String xedPrice = product.getString("compare_at_price");
            if(!xedPrice.equalsIgnoreCase("") && !xedPrice.equalsIgnoreCase(product.getString("price"))){

                // If anything below throws, the plain price set above stays in place.
                try{

                    String xedPriceString = NetworkManager.sharedManager().moneyFormat+xedPrice;
                    String priceString = NetworkManager.sharedManager().moneyFormat+product.getString("price");

                    String completeString = (priceString + " " + xedPriceString);

                    // Strike through the compare-at price that follows the current price
                    SpannableString spannablePrice = new SpannableString(completeString);
                    // The span starts after the price and the space and runs to the end. Example:
                    // with "$", price "10" and compare "15", the text is "$10 $15" and the span
                    // 4..7 covers "$15".
                    spannablePrice.setSpan(new StrikethroughSpan(), 1+priceString.length(), (xedPriceString.length()+1)+priceString.length(), 0);
                    mProductPrice.setText(spannablePrice);

                }
                catch (Exception e){

                }

            }
        }

        // The color applies to either the plain or the struck-through price text.
        mProductPrice.setTextColor(Color.parseColor(themeData.getString("collectionProductPriceColor")));

        String url = product.getString("main_image_extracted");

        // Below Lollipop, String.replace turns every "https" in the URL into "http", not only the
        // scheme.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            url = url.replace("https", "http");
        }

        // Matched without regard to case; any value other than "List" takes the grid branch.
        if(themeData.getString("collectionPageType").equalsIgnoreCase("List")){

            String rowSeperatorColor = themeData.getString("collectionCellRowSeparator");
            final String collectionCellListIcon = themeData.getString("collectionCellListIcon");

            final String collectionIconColor = themeData.getString("collectionIconColor");

            // The List layout must contain actionImage and lineSep, because they are used here
            // without null checks.
            actionImage.setColorFilter(Color.parseColor(collectionIconColor));
            lineSep.setBackgroundColor(Color.parseColor(rowSeperatorColor));

            // The icon URL is built from NetworkManager's IMAGES base, the theme icon name and
            // ".png"; thumbnail(0.5f) shows a half-size version first.
            Glide.with(mContext)
                    .load(NetworkManager.sharedManager().IMAGES+collectionCellListIcon+".png")
                    .asBitmap()
                    .thumbnail(0.5f)
                    .fitCenter()
                    .into(new BitmapImageViewTarget(actionImage) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            actionImage.setImageBitmap(resource);
                        }
                    });

            // Clears the image so a recycled holder does not keep showing the previous product
            // while the new one loads.
            circleImageView.setImageBitmap(null);

            // The retry URL is read again from the product, so it has neither the size suffix nor
            // the http rewrite.
            final String originCollectionImageUrl = product.getString("main_image_extracted");

            // Only the first extension found is used. Example: "…/shirt.jpg" becomes
            // "…/shirt_medium.jpg". The check runs on a lowercase copy but the replace is
            // case-sensitive, so ".PNG" passes the check and stays unchanged.
            if(url.toLowerCase().contains(".png")) {
                url = url.replace(".png", "_" + "medium" + ".png");
            }
            else if(url.toLowerCase().contains(".jpg")) {
                url = url.replace(".jpg", "_" + "medium" + ".jpg");
            }
            else if(url.toLowerCase().contains(".jpeg")) {
                url = url.replace(".jpeg", "_" + "medium" + ".jpeg");
            }

            // The memory cache is skipped, and the downloaded source data is kept in the disk
            // cache.
            Glide.with(mContext)
                    .load(url)
                    .asBitmap()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.biglogo)
                    .dontAnimate()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(circleImageView) {
                        // After the default failure handling, one retry is made with the stored
                        // URL.
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            retryFailedCircle(originCollectionImageUrl);
                        }

                        @Override
                        protected void setResource(final Bitmap resource) {

                            // Throws ClassCastException unless the cell is inflated with a
                            // CollectionProducts context.
                            final CollectionProducts collectionProducts = (CollectionProducts) mContext;

                            // Runs on AsyncTask's default background executor, so this callback
                            // returns without drawing the bitmap itself.
                            AsyncTask.execute(new Runnable() {
                                public void run() {
                                    try {

                                        // With one image per row, no border is drawn.
                                        if(collectionsNumImagesPerRow.equalsIgnoreCase("1")){
                                            collectionProducts.runOnUiThread(new Runnable() {
                                                public void run() {
                                                    stopProgress();
                                                    circleImageView.setImageBitmap(resource);
                                                }
                                            });
                                        }
                                        else {

                                            // Read off the UI thread, so a JSONException is caught
                                            // just below.
                                            String collectionProductBorderColor = themeData.getString("collectionProductBorderColor");

                                            // An empty border color falls back to white.
                                            if (collectionProductBorderColor.equalsIgnoreCase("")){
                                                collectionProductBorderColor = "#FFFFFF";
                                            }

                                            // If addBorderNoneCircle returns null, the callback
                                            // below shows the unbordered bitmap.
                                            final Bitmap bitmap = Utils.addBorderNoneCircle(resource, Color.parseColor(collectionProductBorderColor), 2, 2, mContext);

                                            collectionProducts.runOnUiThread(new Runnable() {
                                                public void run() {

                                                    stopProgress();
                                                    if(bitmap != null)
                                                        circleImageView.setImageBitmap(bitmap);
                                                    else
                                                        circleImageView.setImageBitmap(resource);
                                                }
                                            });
                                        }

                                    } catch (JSONException e) {
                                        // When the border color is missing, the image is never set
                                        // and the progress bar stays visible.
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                    });
        }
        else {

            // Grid branch: title and price visibility and alignment come from the theme.
            String collectionShowProductTitle = themeData.getString("collectionShowProductTitle");
            String collectionShowProductPrice  = themeData.getString("collectionShowProductPrice") ;

            String collectionTitleAndPriceAlignment = themeData.getString("collectionTitleAndPriceAlignment");

            // One-element arrays used as mutable flags; they are read only inside this method.
            final Boolean[] titleWillHide = {false};
            final Boolean[] priceWillHide = {false};

            // "Left" aligns to the text start, "Right" to the text end, and any other value
            // centers.
            if(collectionTitleAndPriceAlignment.equalsIgnoreCase("Left")){
                mProductText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                mProductPrice.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            }
            else if (collectionTitleAndPriceAlignment.equalsIgnoreCase("Right")){
                mProductText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                mProductPrice.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            }
            else {
                mProductText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                mProductPrice.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }

            // With one image per row, the title and the price are each shown only when their
            // setting is "Show".
            if(collectionsNumImagesPerRow.equalsIgnoreCase("1")){

                if(collectionShowProductTitle.equalsIgnoreCase("Show")){
                    titleWillHide[0] = false;
                    mProductText.setVisibility(View.VISIBLE);
                }
                else {
                    titleWillHide[0] = true;
                    mProductText.setVisibility(View.GONE);
                }

                if(collectionShowProductPrice.equalsIgnoreCase("Show")) {
                    priceWillHide[0] = false;
                    mProductPrice.setVisibility(View.VISIBLE);
                }
                else{
                    priceWillHide[0] = true;
                    mProductPrice.setVisibility(View.GONE);
                }

                // When only the price is hidden, the title moves to y = 20 pixels. When both are
                // hidden, the image height becomes 182dp converted to pixels for this screen.
                if(priceWillHide[0] && !titleWillHide[0]){

                    mProductText.setY(20);

                } else if(priceWillHide[0] && titleWillHide[0]) {

                    mSquareImageView.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 182.0F, mContext.getResources().getDisplayMetrics());
                }
            }
            else {

                // With several images per row, the rule is the same, and a price setting other
                // than "Show" hides the price whatever the title state.
                priceWillHide[0] = false;
                if(collectionShowProductTitle.equalsIgnoreCase("Show")){
                    titleWillHide[0] = false;
                    mProductText.setVisibility(View.VISIBLE);
                }
                else {
                    titleWillHide[0] = true;
                    mProductText.setVisibility(View.GONE);
                }

                if(collectionShowProductPrice.equalsIgnoreCase("Show")) {
                    priceWillHide[0] = false;
                    mProductPrice.setVisibility(View.VISIBLE);
                }
                else{
                    if(titleWillHide[0]){
                        priceWillHide[0] = true;
                        mProductPrice.setVisibility(View.GONE);
                    }
                    else {
                        priceWillHide[0] = true;
                        mProductPrice.setVisibility(View.GONE);
                    }
                }
            }

            // Cleared for the same recycling reason as in the List branch.
            mSquareImageView.setImageBitmap(null);

            // Unmodified URL for retryFailedSquare.
            final String originCollectionImageUrl = product.getString("main_image_extracted");

            // In "Fit" mode (matched without regard to case) the image keeps its aspect ratio
            // inside the view; otherwise the non-Fit load below uses centerCrop.
            if(NetworkManager.sharedManager().ASPECTRATIO.equalsIgnoreCase("Fit")) {

                mSquareImageView.setAdjustViewBounds(true);
                mSquareImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Both grid modes ask for the "_grande" variant. Example: "…/hat.png" becomes
                // "…/hat_grande.png".
                if(url.toLowerCase().contains(".png")) {
                    url = url.replace(".png", "_" + "grande" + ".png");
                }
                else if(url.toLowerCase().contains(".jpg")) {
                    url = url.replace(".jpg", "_" + "grande" + ".jpg");
                }
                else if(url.toLowerCase().contains(".jpeg")) {
                    url = url.replace(".jpeg", "_" + "grande" + ".jpeg");
                }

                // The memory cache is skipped, the source data is disk-cached, and the biglogo
                // placeholder shows until the load ends.
                Glide.with(mContext)
                        .load(url)
                        .asBitmap()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .fitCenter()
                        .placeholder(R.drawable.biglogo)
                        .into(new BitmapImageViewTarget(mSquareImageView) {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                // One retry with the stored URL, keeping the Fit scaling.
                                retryFailedSquare(originCollectionImageUrl);
                            }

                            @Override
                            protected void setResource(final Bitmap resource) {

                                // Same activity cast and background border step as the circle
                                // callback.
                                final CollectionProducts collectionProducts = (CollectionProducts) mContext;

                                AsyncTask.execute(new Runnable() {
                                    public void run() {
                                        try {

                                            // With one image per row, the bitmap is shown without
                                            // a border.
                                            if (collectionsNumImagesPerRow.equalsIgnoreCase("1")) {
                                                collectionProducts.runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        stopProgress();
                                                        mSquareImageView.setImageBitmap(resource);
                                                    }
                                                });
                                            } else {

                                                String collectionProductBorderColor = themeData.getString("collectionProductBorderColor");

                                                // An empty border color falls back to white.
                                                if (collectionProductBorderColor.equalsIgnoreCase("")) {
                                                    collectionProductBorderColor = "#FFFFFF";
                                                }

                                                final Bitmap bitmap = Utils.addBorderNoneCircle(resource, Color.parseColor(collectionProductBorderColor), 2, 2, mContext);

                                                collectionProducts.runOnUiThread(new Runnable() {
                                                    public void run() {

                                                        stopProgress();
                                                        // Falls back to the raw bitmap when no bordered copy
                                                        // was made.
                                                        if (bitmap != null)
                                                            mSquareImageView.setImageBitmap(bitmap);
                                                        else
                                                            mSquareImageView.setImageBitmap(resource);
                                                    }
                                                });
                                            }

                                        } catch (JSONException e) {
                                            // A missing border color leaves the image unset and
                                            // the progress bar spinning.
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }

                        });

            }
            else {

                // Non-Fit grid mode asks for the same "_grande" suffix but crops to fill the view.
                if(url.toLowerCase().contains(".png")) {
                    url = url.replace(".png", "_" + "grande" + ".png");
                }
                else if(url.toLowerCase().contains(".jpg")) {
                    url = url.replace(".jpg", "_" + "grande" + ".jpg");
                }
                else if(url.toLowerCase().contains(".jpeg")) {
                    url = url.replace(".jpeg", "_" + "grande" + ".jpeg");
                }

                // Same cache and placeholder settings as the Fit load, with centerCrop instead of
                // fitCenter.
                Glide.with(mContext)
                        .load(url)
                        .asBitmap()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .centerCrop()
                        .placeholder(R.drawable.biglogo)
                        .into(new BitmapImageViewTarget(mSquareImageView) {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                // The retry also chooses centerCrop, because ASPECTRATIO is not
                                // "Fit".
                                retryFailedSquare(originCollectionImageUrl);
                            }

                            @Override
                            protected void setResource(final Bitmap resource) {

                                // The cast again requires a CollectionProducts host.
                                final CollectionProducts collectionProducts = (CollectionProducts) mContext;

                                AsyncTask.execute(new Runnable() {
                                    public void run() {
                                        try {

                                            // With one image per row, the border step is skipped.
                                            if (collectionsNumImagesPerRow.equalsIgnoreCase("1")) {
                                                collectionProducts.runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        stopProgress();
                                                        mSquareImageView.setImageBitmap(resource);
                                                    }
                                                });
                                            } else {

                                                String collectionProductBorderColor = themeData.getString("collectionProductBorderColor");

                                                if (collectionProductBorderColor.equalsIgnoreCase("")) {
                                                    collectionProductBorderColor = "#FFFFFF";
                                                }

                                                // Border step for multi-column grids; a null result
                                                // falls back below.
                                                final Bitmap bitmap = Utils.addBorderNoneCircle(resource, Color.parseColor(collectionProductBorderColor), 2, 2, mContext);

                                                collectionProducts.runOnUiThread(new Runnable() {
                                                    public void run() {

                                                        stopProgress();
                                                        if (bitmap != null)
                                                            mSquareImageView.setImageBitmap(bitmap);
                                                        else
                                                            mSquareImageView.setImageBitmap(resource);
                                                    }
                                                });
                                            }

                                        } catch (JSONException e) {
                                            // A missing border color leaves the image unset.
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }

                        });
            }
        }
    }

    /**
     * Loads the given URL unchanged and with no border step, hiding the progress bar when a bitmap
     * arrives. It returns early when the layout has no circle view, and no further retry follows
     * if this load fails.
     */
    public void retryFailedCircle(String url) {


        if(circleImageView == null)
            return;

        Glide.with(mContext)
            .load(url)
            .asBitmap()
            .format(DecodeFormat.PREFER_ARGB_8888)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .placeholder(R.drawable.biglogo)
            .centerCrop()
            .into(new BitmapImageViewTarget(circleImageView) {
            @Override
            protected void setResource(Bitmap resource) {
                stopProgress();
                if(resource != null && circleImageView != null)
                    circleImageView.setImageBitmap(resource);
            }
        });
    }

    /**
     * Retries the square image with the same Fit or centerCrop choice as bind, based on
     * ASPECTRATIO. It skips layouts without a square view and does not draw a border.
     */
    public void retryFailedSquare(String url) {

        if(mSquareImageView == null)
            return;

        if(NetworkManager.sharedManager().ASPECTRATIO.equalsIgnoreCase("Fit")) {
            Glide.with(mContext)
                .load(url)
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.biglogo)
                .fitCenter()
                .into(new BitmapImageViewTarget(mSquareImageView) {
                @Override
                protected void setResource(Bitmap resource) {
                    // Hides the progress bar even if the bitmap is null, and sets the image only
                    // when both the bitmap and the view exist.
                    stopProgress();
                    if(resource != null && mSquareImageView != null)
                        mSquareImageView.setImageBitmap(resource);
                }
            });
        }
        else {
            Glide.with(mContext)
                .load(url)
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.biglogo)
                .centerCrop()
                .into(new BitmapImageViewTarget(mSquareImageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Same rule as the Fit retry: progress stops, and the image is set only
                        // when present.
                        stopProgress();
                        if(resource != null && mSquareImageView != null)
                            mSquareImageView.setImageBitmap(resource);
                    }
                });
        }
    }
}
