/*
 * Drives the header row of a product's review list. bind colours the input box, publish button,
 * header and rating bar from a style object and shows the review count. publishReview checks the
 * input and posts it. The holder must sit in a ReviewsActivity, whose product id, review list,
 * posting indicator and updateReviews it uses. After a successful post it builds a review object
 * with the same keys ReviewHolder.bind reads, hands it to the activity and resets the input.
 */
package com.valrelio.valrelio.cellHolders;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.activities.ReviewsActivity;
import com.valrelio.valrelio.helpers.Utils;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.UserManager;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.util.Date;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewTopHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.reviewRating)
    SimpleRatingBar reviewRating;

    @BindView(R.id.reviewText)
    EditText reviewText;

    @BindView(R.id.reviewBtn)
    Button reviewBtn;

    @BindView(R.id.topHeader)
    TextView topHeader;

    ReviewsActivity reviewsActivity;

    @SuppressWarnings("WeakerAccess")
    public ReviewTopHolder(View view) {
        super(view);
        this.mContext = view.getContext();
        ButterKnife.bind(this,view);
        // This cast throws ClassCastException unless the view was inflated with a ReviewsActivity
        // as its context.
        reviewsActivity = (ReviewsActivity) mContext;

        Calligrapher calligrapher = new Calligrapher(mContext);
        calligrapher.setFont(view, UserManager.sharedManager().fontPath);

    }

    Context mContext;

    public void bind(JSONObject style) throws JSONException {
        String headerBackgroundColor = style.getString("review_headerBackgroundColor");
        String headerTitleColor = style.getString("review_headerTitleColor");

        Drawable roundedBackground = mContext.getResources().getDrawable(R.drawable.corner_rounded_btn);
        // SRC_ATOP paints the colour only over the rounded shape's own pixels, so the corners stay
        // transparent.
        roundedBackground.setColorFilter(new PorterDuffColorFilter(Color.parseColor(style.getString("review_InputBackgroundcolor")), PorterDuff.Mode.SRC_ATOP));
        reviewText.setBackground(roundedBackground);
        reviewText.setTextColor(Color.parseColor(style.getString("review_InputTitlecolor")));


        roundedBackground = mContext.getResources().getDrawable(R.drawable.corner_rounded_btn);
        roundedBackground.setColorFilter(new PorterDuffColorFilter(Color.parseColor(style.getString("review_Buttoncolor")), PorterDuff.Mode.SRC_ATOP));
        reviewBtn.setBackground(roundedBackground);
        reviewBtn.setTextColor(Color.parseColor(style.getString("review_ButtonTitleColor")));

        topHeader.setTextColor(Color.parseColor(headerTitleColor));
        topHeader.setBackgroundColor(Color.parseColor(headerBackgroundColor));

        String rateColor = style.getString("review_ratingColor");
        reviewRating.setFillColor(Color.parseColor(rateColor));
        reviewRating.setBorderColor(Color.parseColor(rateColor));
        reviewRating.setStarBorderWidth(2.0f);
        reviewRating.setPressedFillColor(Color.parseColor(rateColor));
        reviewRating.setPressedBorderColor(Color.parseColor(rateColor));
        // A step size of 1 allows whole stars only, so a posted rating reads "4.0" and never
        // "3.5".
        reviewRating.setStepSize(1);

        // With three reviews in the activity's list, for example, the header reads "Product
        // reviews(3)".
        topHeader.setText("Product reviews(" + reviewsActivity.reviews.length() + ")");
    }

    @OnClick(R.id.reviewBtn)
    public void publishReview(){
        // The checks run in order and stop at the first failure: the login flag must equal "1"
        // ignoring case, then the rating must be above zero, then the text must be non-empty.
        if(!UserManager.sharedManager().isLoggedin.equalsIgnoreCase("1")){
            Utils.showSweetAlertError("Oops!","You must be logged in to review products!", mContext);
            return;
        }else if(reviewRating.getRating() == 0){
            Utils.showSweetAlertError("Oops!","You must give a rating before publishing", mContext);
            return;
        }else if(reviewText.getText().toString().length() == 0){
            Utils.showSweetAlertError("Oops!","You must leave a review before publishing", mContext);
            return;
        }

        // The indicator is shown before the request and hidden at the top of the callback, so it
        // clears whatever the result is.
        reviewsActivity.showPostingReviewIndicator(true);
        // The rating is sent as its float string, so four stars go as "4.0".
        NetworkManager.sharedManager().postReview(mContext, reviewsActivity.mProductID, reviewText.getText().toString(), String.valueOf(reviewRating.getRating()), new NetworkManager.APICallback() {
            @Override
            public void onResponse(String result, JSONArray response) {
                reviewsActivity.showPostingReviewIndicator(false);
                // "Success" and "Failed" are matched ignoring case; any other result string is
                // shown to the user as the error message itself.
                if(result.equalsIgnoreCase("Success")){
                    JSONObject newReview = new JSONObject();
                    try {
                        DateFormat df = new DateFormat();
                        // The new review is stamped with today's date as day, abbreviated month
                        // and year.
                        String today = (String)df.format("dd MMM, yyyy", new Date());
                        newReview.put("review_text", reviewText.getText().toString());
                        newReview.put("timestamp", today);
                        String email = UserManager.sharedManager().email;
                        // The name shown is the part of the email before the first "@":
                        // "user@host" gives "user". An empty email, or one starting with "@",
                        // yields "" and becomes "Unknown".
                        String[] emailParts = email.split("@", 0);
                        email = emailParts[0];
                        if(email.equalsIgnoreCase("")){ email = "Unknown";}
                        newReview.put("user", email);
                        // Text and rating are read from the fields again here, when the response
                        // arrives, and both are cleared once the review is handed to the activity.
                        newReview.put("rating", String.valueOf(reviewRating.getRating()));

                        reviewsActivity.updateReviews(newReview);

                        reviewText.setText("");
                        reviewRating.setRating(0);

                        Utils.hideKeyboard(reviewsActivity);
                    } catch (JSONException e) {
                        // If a put fails, the steps after it are skipped, so the list is not
                        // updated and the input is not reset.
                        e.printStackTrace();
                    }
                }else if(result.equalsIgnoreCase("Failed")){
                    Utils.showSweetAlertError("Oops!","There was an error posting this review.", mContext);
                }else{
                    Utils.showSweetAlertError("Oops!",result, mContext);
                }
            }
        });
    }
}
