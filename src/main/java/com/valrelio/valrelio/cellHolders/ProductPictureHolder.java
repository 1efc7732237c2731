/*
 * Shows a product's pictures as a horizontally paging strip, with an optional favourite button on
 * top. The constructor sizes the cell and configures the strip once. bind then supplies the
 * images, the page-control colour and the button's position, colour and icon from a settings
 * object, and it remembers the product JSON in productInfoLocal. A tap on the button runs
 * addToFavorites, which reads that remembered product and the shared UserManager favourites list,
 * so bind must have run first for the tap to be useful. The context is cast to
 * ProductDetailsActivity, so the holder can only be built inside that activity.
 */
package com.valrelio.valrelio.cellHolders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.valrelio.valrelio.R;
import com.valrelio.valrelio.activities.ProductDetailsActivity;
import com.valrelio.valrelio.adapters.PictureAdapter;
import com.valrelio.valrelio.helpers.Utils;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.UserManager;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductPictureHolder extends RecyclerView.ViewHolder{
    @BindView(R.id.productCell)
    RelativeLayout productCell;
    @BindView(R.id.pageControl)
    RelativeLayout pageControl;
    @BindView(R.id.favImage)
    ImageView favImage;

    @BindView(R.id.pictureScroll)
    RecyclerView pictureScroll;
    PictureAdapter pictureAdapter;

    GridLayoutManager gridLayoutManager;
    Context mContext;

    JSONObject productInfoLocal = new JSONObject();



    public ProductPictureHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mContext = itemView.getContext();
        int screenWidth = Utils.getScreenWidth(((ProductDetailsActivity) mContext));
        // The height is the screen width plus 38 raw pixels; for example, a 1080-pixel-wide screen
        // gives 1118.
        productCell.getLayoutParams().height = screenWidth + 38;
        // One span laid out horizontally makes a single sideways row, and the PagerSnapHelper
        // makes each fling settle on one picture.
        gridLayoutManager = new GridLayoutManager(mContext, 1, LinearLayoutManager.HORIZONTAL, false);
        new PagerSnapHelper().attachToRecyclerView(pictureScroll);
        pictureScroll.setLayoutManager(gridLayoutManager);
        pictureScroll.setHasFixedSize(true);
        pictureScroll.setItemViewCacheSize(20);
        pictureScroll.setDrawingCacheEnabled(true);
        pictureScroll.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Horizontal overscroll, matching the layout orientation above.
        OverScrollDecoratorHelper.setUpOverScroll(pictureScroll, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
    }

    @OnClick(R.id.favImage)
    public void addToFavorites() {
        try {
            addToFavoritesFlow();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void addToFavoritesFlow() throws JSONException {
        Boolean productInFavorites = false;
        ProductDetailsActivity myActivity = (ProductDetailsActivity) mContext;

        // Only the string "1", in any case, counts as logged in. Any other value shows an error
        // alert and returns before the favourites list is touched.
        if (UserManager.sharedManager().isLoggedin.equalsIgnoreCase("1")) {

        } else {
            Utils.showSweetAlertError("Oops!", "You must be logged in to favorite products!", mContext);
            return;
        }

        // A linear scan that compares product_id case-insensitively. An entry without product_id
        // throws inside the loop, is printed and skipped, and the scan goes on.
        for (int x = 0; x < UserManager.sharedManager().favorites.length(); x++) {
            try {
                if (UserManager.sharedManager().favorites.getJSONObject(x).getString("product_id").equalsIgnoreCase(productInfoLocal.getString("product_id"))) {
                    productInFavorites = true;
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A product not yet present is passed to Utils.addToPos with position 0. Then the whole
        // list is serialised and saved under "favorites". A product already present changes
        // neither the list nor the file.
        if (!productInFavorites){
            Utils.addToPos(0, productInfoLocal, UserManager.sharedManager().favorites);
            Utils.saveToFileSystem(mContext, UserManager.sharedManager().favorites.toString(), "favorites");
        }
        // The toast is shown in both cases, including when the product was already in the list.
        Toast.makeText(myActivity, "Added to favorites!", Toast.LENGTH_SHORT).show();
    }

    public void bind(JSONObject productInfo, JSONObject settings) throws JSONException {
        productInfoLocal = productInfo;
        // Color.parseColor throws IllegalArgumentException on a malformed colour string, and bind
        // does not catch it.
        pageControl.setBackgroundColor(Color.parseColor(settings.getString("circlePageControlBackground")));

        Boolean showFavImage = false;
        pictureAdapter = new PictureAdapter(mContext, productInfo.getJSONArray("images"), false);
        pictureScroll.setAdapter(pictureAdapter);

        // These dp sizes are converted to pixels; at density 2.0, 30 dp is 60 px and 50 dp is 100
        // px.
        float islandNavBarHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, mContext.getResources().getDisplayMetrics());
        float bottomNavBarHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, mContext.getResources().getDisplayMetrics());
        int screenWidth = Utils.getScreenWidth(((ProductDetailsActivity) mContext));

        // Four location values are recognised. With a 1080 px screen at density 2, the bottom
        // positions get y = 1080 - 100 - 30 = 950 and the right positions get x = 1080 - 60 - 30 =
        // 990. Left positions get x = 30 and top positions get y = 60. Any other value leaves the
        // button as the layout or an earlier bind left it.
        if (settings.getString("favoriteButtonLocation").equalsIgnoreCase("Bottom Left")){
            showFavImage = true;
            favImage.setY(screenWidth-bottomNavBarHeight-(islandNavBarHeight/2));
            favImage.setX((islandNavBarHeight / 2));
            favImage.setVisibility(View.VISIBLE);
        } else if (settings.getString("favoriteButtonLocation").equalsIgnoreCase("Bottom Right")){
            favImage.setVisibility(View.VISIBLE);
            showFavImage = true;
            favImage.setY(screenWidth-bottomNavBarHeight-(islandNavBarHeight/2));
            favImage.setX(screenWidth-islandNavBarHeight-(islandNavBarHeight/2));
        } else if (settings.getString("favoriteButtonLocation").equalsIgnoreCase("Top Left")){
            favImage.setVisibility(View.VISIBLE);
            showFavImage = true;
            favImage.setY(islandNavBarHeight);
            favImage.setX((islandNavBarHeight / 2));
        } else if (settings.getString("favoriteButtonLocation").equalsIgnoreCase("Top Right")){
            favImage.setVisibility(View.VISIBLE);
            showFavImage = true;
            favImage.setY(islandNavBarHeight);
            favImage.setX(screenWidth-islandNavBarHeight-(islandNavBarHeight/2));
        }

        // The colour and icon are applied only when a location matched. The icon URL is the shared
        // IMAGES prefix, then the setting's name, then ".png".
        if (showFavImage) {
            String heartIconColor = settings.getString("heartIconColor");
            favImage.setColorFilter(Color.parseColor(heartIconColor));
            String favoriteIcon = settings.getString("productFavoriteIcon");
            String favIconURI = NetworkManager.sharedManager().IMAGES + favoriteIcon + ".png";
            // Glide loads the icon asynchronously, and the overridden setResource places the
            // decoded bitmap into favImage when it arrives.
            Glide.with(mContext).load(favIconURI).asBitmap().centerCrop().into(new BitmapImageViewTarget(favImage) {
                @Override
                protected void setResource(Bitmap resource) {
                    favImage.setImageBitmap(resource);
                }
            });
        }
    }
}
