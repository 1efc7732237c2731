/*
 * Drives the reviews screen through Robolectric against the standIn data of the demo store. The
 * private helpers carry each test. reviews loads the account styles first, then builds the
 * activity and waits for its loading view to go. reviewsOf enters the demo before starting the
 * screen for a product id. text and publish work on adapter rows, where row 0 is the header that
 * holds the rating bar, the text field and the publish button, and the reviews follow from row 1.
 * The tests cover opening from the product's stars, expanding a review, row reuse, posting, and
 * three refusals.
 */
package com.valrelio.valrelio.activities;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.valrelio.valrelio.R;
import com.valrelio.valrelio.StandInTest;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static com.valrelio.valrelio.activities.ProductDetailsActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so that the header and every review row are laid out. */
@Config(qualifiers = "h2000dp")
public class ReviewsActivityTest extends StandInTest {

    /** Starts the reviews as the product's ratings do, with the review styles the app has loaded. */
    private ReviewsActivity reviews(Intent intent) throws Exception {
        // The account design must be in UserManager.accountStyles before the activity is built, so
        // the test waits on a non-empty styles object rather than on the callback alone.
        NetworkManager.sharedManager().getAcccountDesign(RuntimeEnvironment.getApplication(), (status, design) -> UserManager.sharedManager().accountStyles = design);
        waitFor(() -> UserManager.sharedManager().accountStyles.length() > 0);
        ReviewsActivity activity = Robolectric.buildActivity(ReviewsActivity.class, intent).setup().get();
        // The screen's list is only filled once loading ends. The short main-looper idle after it
        // lets posted layout work run, so view holders exist for the rows.
        waitFor(() -> activity.loadingView.getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /**
     * The demo store must be entered before the intent is used; the product id travels as the
     * "productID" extra.
     */
    private ReviewsActivity reviewsOf(String productId) throws Exception {
        ProductDetailsActivityTest.enterDemo();
        return reviews(new Intent(RuntimeEnvironment.getApplication(), ReviewsActivity.class).putExtra("productID", productId));
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so this only
     * works for rows on screen, which the tall qualifier provides.
     */
    private static String text(ReviewsActivity activity, int row, int id) {
        return ((TextView) activity.mReviewsList.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Sets the rating and text on the header row and then clicks publish; validation happens in
     * the activity, so callers check alertText afterwards.
     */
    private void publish(ReviewsActivity activity, float rating, String review) {
        View header = activity.mReviewsList.findViewHolderForAdapterPosition(0).itemView;
        ((SimpleRatingBar) header.findViewById(R.id.reviewRating)).setRating(rating);
        ((EditText) header.findViewById(R.id.reviewText)).setText(review);
        click(header.findViewById(R.id.reviewBtn));
    }

    @Test
    public void theRatingsListTheProductsReviewsAndReadMoreShowsAllOfOne() throws Exception {
        ProductDetailsActivity product = ProductDetailsActivityTest.open("101", "Canvas Tote Bag");
        // A finger on the stars opens the reviews, as on the rest of the ratings row.
        ViewGroup ratings = product.findViewById(R.id.viewRatings);
        SimpleRatingBar stars = ratings.findViewById(R.id.ratingStars);
        float rating = stars.getRating();
        // A down and then an up at 10 pixels inside the stars' top-left corner, sent to the
        // ratings group, act as one tap.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            ratings.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, stars.getLeft() + 10, stars.getTop() + 10, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The rating must be unchanged after the tap, so the touch opened the reviews instead of
        // rating the product.
        assertEquals(rating, stars.getRating(), 0);
        ReviewsActivity activity = reviews(shadowOf(product).getNextStartedActivity());

        // Three adapter items are the header plus the two reviews that the header counts as "(2)".
        assertEquals(3, activity.mReviewsAdapter.getItemCount());
        assertEquals("Product reviews(2)", text(activity, 0, R.id.topHeader));
        assertEquals("Holds everything and looks great.", text(activity, 1, R.id.reviewMessage));
        assertEquals("Posted by maria", text(activity, 1, R.id.postedBy));
        assertEquals("14 Oct, 2026", text(activity, 2, R.id.date));

        View row = activity.mReviewsList.findViewHolderForAdapterPosition(1).itemView;
        click(row.findViewById(R.id.readMore));
        // Read more lifts the line limit to 10000 and hides its own link.
        assertEquals(10000, ((TextView) row.findViewById(R.id.reviewMessage)).getMaxLines());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.readMore).getVisibility());
    }

    @Test
    public void aRowThatReadMoreExpandedShowsTheNextReviewCollapsed() throws Exception {
        ReviewsActivity activity = reviewsOf("101");
        RecyclerView.ViewHolder row = activity.mReviewsList.findViewHolderForAdapterPosition(1);
        View readMore = row.itemView.findViewById(R.id.readMore);
        int height = readMore.getLayoutParams().height;
        click(readMore);
        // The list reuses the row for the other review.
        activity.mReviewsAdapter.bindViewHolder(row, 2);
        // Rebinding a reused holder to position 2 must restore the 3-line limit, the visible link
        // and the link's original height; otherwise the expanded state would leak into the next
        // review.
        assertEquals(3, ((TextView) row.itemView.findViewById(R.id.reviewMessage)).getMaxLines());
        assertEquals(View.VISIBLE, readMore.getVisibility());
        assertEquals(height, readMore.getLayoutParams().height);
    }

    @Test
    public void aPostedReviewComesBackFirstInTheList() throws Exception {
        ReviewsActivity activity = reviewsOf("101");
        // Login state is a string flag, so "1" counts as signed in for publishing.
        UserManager.sharedManager().isLoggedin = "1";
        UserManager.sharedManager().email = "ann@example.com";
        publish(activity, 4, "Fits my laptop.");
        // Two seeded reviews plus the new one make 3. The newest is reviews[0], which the list
        // shows at row 1 below the header.
        waitFor(() -> activity.reviews.length() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Fits my laptop.", text(activity, 1, R.id.reviewMessage));

        // Reopening reads from the standIn again, so the review must have been stored there and
        // not only added locally.
        ReviewsActivity reopened = reviewsOf("101");
        assertEquals(3, reopened.reviews.length());
        assertEquals("Fits my laptop.", text(reopened, 1, R.id.reviewMessage));
        assertEquals("Posted by ann", text(reopened, 1, R.id.postedBy));
        // The float rating 4 is stored as the string "4.0".
        assertEquals("4.0", reopened.reviews.getJSONObject(0).getString("rating"));
    }

    @Test
    public void aReviewWithoutTextOrRatingOrSignInIsRefused() throws Exception {
        // The three refusals are checked in order: empty text with 5 stars, a rating of 0 with
        // text, and then a signed-out user with both filled.
        ReviewsActivity activity = reviewsOf("102");
        UserManager.sharedManager().isLoggedin = "1";
        publish(activity, 5, "");
        assertEquals("You must leave a review before publishing", alertText());
        publish(activity, 0, "Nice");
        assertEquals("You must give a rating before publishing", alertText());
        UserManager.sharedManager().isLoggedin = "0";
        publish(activity, 5, "Nice");
        assertEquals("You must be logged in to review products!", alertText());
        // None of the three attempts may create a reviews entry for product 102 on the standIn.
        assertFalse(standIn.data.getAsJsonObject("stores").getAsJsonObject("demo-shop.example").getAsJsonObject("reviews").has("102"));
    }
}
