/*
 * Shows one review in a list row. The constructor binds the views, applies the shared font and
 * records the read-more link's starting height. bind fills the row from a review object and
 * colours it from a style object, and tapping read more expands the text. Because rows are
 * recycled, bind first undoes any earlier expansion, using the recorded height.
 */
package com.valrelio.valrelio.cellHolders;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.managers.UserManager;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.ratingStars)
    SimpleRatingBar ratingBar;

    @BindView(R.id.date)
    TextView date;

    @BindView(R.id.reviewCell)
    RelativeLayout reviewCell;

    @BindView(R.id.reviewMessage)
    TextView reviewMessage;

    @BindView(R.id.readMore)
    TextView readMore;

    @BindView(R.id.postedBy)
    TextView postedBy;

    @BindView(R.id.lineSep)
    View lineSep;

    @SuppressWarnings("WeakerAccess")
    public ReviewHolder(View view) {
        super(view);
        this.mContext = view.getContext();
        ButterKnife.bind(this,view);

        Calligrapher calligrapher = new Calligrapher(mContext);
        calligrapher.setFont(view, UserManager.sharedManager().fontPath);
        // Recorded once, before any tap can halve it, and restored by bind: a 40px link becomes
        // 20px after a tap and 40px again on the next bind.
        readMoreHeight = readMore.getLayoutParams().height;

    }

    Context mContext;
    int readMoreHeight;

    /**
     * Every key read here must exist in its object, or getString throws JSONException and the row
     * is left partly filled. Each colour string must be in a form Color.parseColor accepts, such
     * as "#RRGGBB" or "#AARRGGBB".
     */
    public void bind(JSONObject review, JSONObject style) throws JSONException{
        // A row that read more expanded is collapsed again before it shows another review.
        reviewMessage.setMaxLines(3);
        readMore.setVisibility(View.VISIBLE);
        readMore.setClickable(true);
        readMore.getLayoutParams().height = readMoreHeight;
        reviewMessage.setText(review.getString("review_text"));
        postedBy.setText("Posted by "+ review.getString("user"));
        date.setText(review.getString("timestamp"));
        // The rating arrives as a string, so "4.5" becomes 4.5f stars.
        float userRating = Float.parseFloat(review.getString("rating"));
        ratingBar.setRating(userRating);

        String color = "";
        color = style.getString("review_cellBackgroundColor");
        reviewCell.setBackgroundColor(Color.parseColor(color));

        color = style.getString("review_cellSeparatorColor");
        lineSep.setBackgroundColor(Color.parseColor(color));

        color = style.getString("review_postedByColor");
        postedBy.setTextColor(Color.parseColor(color));

        color = style.getString("review_dateAndVerifiedColor");
        date.setTextColor(Color.parseColor(color));

        color = style.getString("review_textColor");
        reviewMessage.setTextColor(Color.parseColor(color));

        color = style.getString("review_readMoreLinkColor");
        readMore.setTextColor(Color.parseColor(color));

        color = style.getString("review_ratingColor");
        // One style colour both fills and outlines the stars.
        ratingBar.setFillColor(Color.parseColor(color));
        ratingBar.setBorderColor(Color.parseColor(color));

        ratingBar.setStarBorderWidth(2);
        // The shown rating is display only, so taps on the stars don't change it.
        ratingBar.setClickable(false);
    }

    @OnClick(R.id.readMore)
    public void readMoreContent(){
        // 10000 lines acts as no limit, so the whole review text shows.
        reviewMessage.setMaxLines(10000);
        // INVISIBLE keeps the link's slot in the layout, and halving its height shrinks that slot.
        readMore.setVisibility(View.INVISIBLE);
        readMore.setClickable(false);
        readMore.getLayoutParams().height = readMore.getLayoutParams().height / 2;
    }

}
