/*
 * Fills one list cell with a product's HTML description shown as styled text, coloured from the
 * theme object, once the constructor has found the text view and applied the app font.
 */
package com.valrelio.valrelio.cellHolders;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.managers.UserManager;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product description cell: the product's body_html as text, in the title cell's colours
 * (productTitleColor on productTitleDescriptionBackgroundColor).
 */
public class ProductDescriptionHolder extends RecyclerView.ViewHolder {

    TextView productDescription;

    public ProductDescriptionHolder(View itemView) {
        super(itemView);
        productDescription = (TextView) itemView.findViewById(R.id.productDescription);
        // The font path is read from UserManager when the holder is created, so a cell keeps the
        // font it was built with even if fontPath changes later.
        new Calligrapher(itemView.getContext()).setFont(itemView, UserManager.sharedManager().fontPath);
    }

    public void bind(JSONObject product, JSONObject theme) throws JSONException {
        // getString throws JSONException when "body_html" is missing, and the caller gets it
        // before either colour is set; Color.parseColor below throws IllegalArgumentException for
        // a colour string it cannot read.
        productDescription.setText(Html.fromHtml(product.getString("body_html")));
        productDescription.setTextColor(Color.parseColor(theme.getString("productTitleColor")));
        itemView.setBackgroundColor(Color.parseColor(theme.getString("productTitleDescriptionBackgroundColor")));
    }
}
