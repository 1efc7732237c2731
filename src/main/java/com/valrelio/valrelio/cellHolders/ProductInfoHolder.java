/*
 * Shows one product row (rating stars, title, price, an optional struck-through compare price and
 * a heart button) and handles taps on it. The constructor binds widgets and applies the user's
 * font. bind must run before any tap, because it stores the product JSON and id that
 * addToFavoritesFlow and viewReviews read. Either heart calls addToFavoritesFlow, which requires a
 * logged-in user, puts the product at the front of the shared favorites array unless an entry with
 * the same product_id is already there, and saves the array.
 */
package com.valrelio.valrelio.cellHolders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.valrelio.valrelio.R;
import com.valrelio.valrelio.activities.ProductDetailsActivity;
import com.valrelio.valrelio.activities.ReviewsActivity;
import com.valrelio.valrelio.helpers.Utils;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.UserManager;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfoHolder extends RecyclerView.ViewHolder {

    /**
     * Taken from itemView and used for Glide, intents, alerts and the cast in addToFavoritesFlow.
     */
    Context mContext;
    String productID = "";
    /**
     * Replaced by bind with the row's product JSON, which the favorites flow stores whole.
     */
    JSONObject productInfoLocal = new JSONObject();

    @BindView(R.id.ratingStars)
    SimpleRatingBar simpleRatingBar;

    @BindView(R.id.productTitle)
    TextView productTitle;

    @BindView(R.id.productPrice)
    TextView productPrice;

    @BindView(R.id.productCell)
    RelativeLayout productCell;

    @BindView(R.id.favLeft)
    ImageView favLeft;

    @BindView(R.id.favRight)
    ImageView favRight;

    @BindView(R.id.comparePrice)
    TextView comparePriceTextView;

    public ProductInfoHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mContext = itemView.getContext();
        Calligrapher calligrapher = new Calligrapher(mContext);
        calligrapher.setFont(itemView, UserManager.sharedManager().fontPath);
    }

    /**
     * Both heart handlers do the same thing; bind makes only one of the two views visible,
     * according to favoriteButtonLocation. A JSONException is printed, not raised.
     */
    @OnClick(R.id.favLeft)
    public void favoriteClicked() {

        try {
            addToFavoritesFlow();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.favRight)
    public void favoriteClickedRight() {

        try {
            addToFavoritesFlow();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addToFavoritesFlow() throws JSONException{

        // mContext must be a ProductDetailsActivity, otherwise this cast throws ClassCastException
        // before the login check runs.
        ProductDetailsActivity productDetailsActivity = (ProductDetailsActivity) mContext;

        // Logged-in state is the string "1", compared ignoring case; any other value shows an
        // error alert and stops the flow.
        if (!UserManager.sharedManager().isLoggedin.equalsIgnoreCase("1")){
            Utils.showSweetAlertError("Oops!", "You must be logged in to favorite products!", mContext);
            return;
        }

        Boolean alreadyAdded = false;

        // Linear scan comparing product_id ignoring case; an element without product_id throws, is
        // printed, and the scan moves on to the next element.
        for (int i = 0; i < UserManager.sharedManager().favorites.length(); i++){

            try {


                if (UserManager.sharedManager().favorites.getJSONObject(i).getString("product_id").equalsIgnoreCase(productInfoLocal.getString("product_id"))){
                    alreadyAdded = true;
                    break;
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // New favorites go to index 0, and the whole array is written under the name "favorites";
        // a product already present is neither added nor saved, but the toast still shows.
        if (!alreadyAdded){
            Utils.addToPos(0, productInfoLocal, UserManager.sharedManager().favorites);
            Utils.saveToFileSystem(mContext, UserManager.sharedManager().favorites.toString(), "favorites");
        }

        Toast.makeText(productDetailsActivity, "Added to favorites!", Toast.LENGTH_SHORT).show();

    }

    public void bind(JSONObject productInfo, JSONObject settingsObject) throws JSONException {

        productInfoLocal = productInfo;

        // The rating arrives as a string, e.g. "4.5" gives 4.5 stars; a non-numeric value makes
        // Float.parseFloat throw NumberFormatException, not JSONException.
        String ratingString = productInfo.getString("rating");
        simpleRatingBar.setRating(Float.parseFloat(ratingString));

        productID = productInfo.getString("product_id");

        productTitle.setText(productInfo.getString("title"));
        // The price is moneyFormat followed by the raw price string, e.g. a moneyFormat of "$" and
        // a price of "19.99" show "$19.99".
        productPrice.setText(NetworkManager.sharedManager().moneyFormat + productInfo.getString("price"));

        String comparePrice = productInfo.getString("compare_at_price");

        // The compare price appears only when it is non-empty and differs from price ignoring
        // case: price "20" with compare "25" shows a struck-through "25", while compare "20"
        // leaves the view untouched.
        if (!comparePrice.equalsIgnoreCase("") && !comparePrice.equalsIgnoreCase(productInfo.getString("price"))){
            comparePriceTextView.setText(NetworkManager.sharedManager().moneyFormat + comparePrice);

            comparePriceTextView.setTextColor(Color.parseColor(settingsObject.getString("productPriceColor")));

            // setPaintFlags replaces every paint flag on the view with strike-through alone.
            comparePriceTextView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        productTitle.setTextColor(Color.parseColor(settingsObject.getString("productTitleColor")));
        productPrice.setTextColor(Color.parseColor(settingsObject.getString("productPriceColor")));

        productCell.setBackgroundColor(Color.parseColor(settingsObject.getString("productTitleDescriptionBackgroundColor")));

        simpleRatingBar.setFillColor(Color.parseColor(settingsObject.getString("productRatingColor")));
        simpleRatingBar.setBorderColor(Color.parseColor(settingsObject.getString("productRatingColor")));
        simpleRatingBar.setStarBorderWidth(2);

        // Any location other than "Left" or "Right" leaves both hearts as they are and skips the
        // tint and icon load.
        Boolean favWorks = true;

        if (settingsObject.getString("favoriteButtonLocation").equalsIgnoreCase("Left")){
            favLeft.setVisibility(View.VISIBLE);
        }
        else if (settingsObject.getString("favoriteButtonLocation").equalsIgnoreCase("Right")){
            favRight.setVisibility(View.VISIBLE);
        }
        else{
            favWorks = false;
        }

        if (favWorks){

            String color = settingsObject.getString("heartIconColor");

            // Both hearts get the tint even though only one was made visible, so whichever one
            // shows is styled.
            favRight.setColorFilter(Color.parseColor(color));
            favLeft.setColorFilter(Color.parseColor(color));

            String imageFileName = settingsObject.getString("productFavoriteIcon");

            String urlString = NetworkManager.sharedManager().IMAGES + imageFileName + ".png";

            // Glide targets favLeft, but setResource puts the loaded bitmap on both views, so
            // favRight gets the same icon; the URL is IMAGES + icon name + ".png".
            Glide.with(mContext)
                    .load(urlString)
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(favLeft) {

                        @Override
                        protected void setResource(Bitmap resource) {
                            favRight.setImageBitmap(resource);
                            favLeft.setImageBitmap(resource);
                        }
                    });

        }

    }



    @OnClick(R.id.viewRatings)
    public void viewReviews(){

        // ReviewsActivity receives the id stored by bind under the extra key "productID"; before
        // bind runs, the id is "".
        Intent intent = new Intent(mContext, ReviewsActivity.class);
        intent.putExtra("productID", productID);
        mContext.startActivity(intent);

    }

}
