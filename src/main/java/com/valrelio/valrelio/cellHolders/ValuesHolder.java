/*
 * Fills one row of the variant list from a variant JSON object: its title, its price with the
 * store's money prefix or a sold-out label, the image src for that variant, and inverted colours
 * when it is the selected option. bind reads shared state from UserManager (optionImages, the
 * options colours, selectedOption1) and NetworkManager (moneyFormat), so those must be set before
 * any row is bound.
 */
package com.valrelio.valrelio.cellHolders;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.UserManager;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One variant row of the options sheet: its title and price, or "SOLD OUT" by the same rule as
 * ProductDetailsActivity.inventoryControl. The selected variant (UserManager.selectedOption1) is
 * drawn inverted. imageSrc is the src of the product image whose id is the variant's image_id,
 * or of the first image.
 */
public class ValuesHolder extends RecyclerView.ViewHolder {

    /**
     * Stays "" until bind runs, and is "" again after bind when optionImages is empty.
     */
    public String imageSrc = "";
    TextView valueTitle;
    TextView valuePrice;

    public ValuesHolder(View itemView) {
        super(itemView);
        valueTitle = (TextView) itemView.findViewById(R.id.valueTitle);
        valuePrice = (TextView) itemView.findViewById(R.id.valuePrice);
        new Calligrapher(itemView.getContext()).setFont(itemView, UserManager.sharedManager().fontPath);
    }

    public void bind(JSONObject variant) throws JSONException {
        String title = variant.getString("title");
        valueTitle.setText(title);
        // All four tests must hold: inventory_quantity 0, inventory_policy "deny" and a non-null
        // inventory_management give SOLD OUT, while the same variant with policy "continue" or
        // quantity 3 shows its price.
        boolean soldOut = variant.has("inventory_quantity") && variant.getInt("inventory_quantity") < 1
                && variant.optString("inventory_policy").equalsIgnoreCase("deny") && !variant.isNull("inventory_management");
        // The price string is appended as received, so a moneyFormat of "$" and a price of "12.00"
        // show "$12.00".
        valuePrice.setText(soldOut ? "SOLD OUT" : NetworkManager.sharedManager().moneyFormat + variant.getString("price"));

        JSONArray images = UserManager.sharedManager().optionImages;
        // The first image is the default; the loop below replaces it only on a matching id.
        imageSrc = images.length() > 0 ? images.getJSONObject(0).getString("src") : "";
        for (int i = 0; i < images.length(); i++) {
            // The loop does not stop at a match, so if several images share the id the last one
            // wins; a variant with no image_id gives null, which equals no id, so it keeps the
            // first image.
            if (images.getJSONObject(i).optString("id").equals(variant.optString("image_id", null))) {
                imageSrc = images.getJSONObject(i).getString("src");
            }
        }

        int background = Color.parseColor(UserManager.sharedManager().optionsBackgroundColor);
        int text = Color.parseColor(UserManager.sharedManager().optionsTextColor);
        boolean selected = title.equals(UserManager.sharedManager().selectedOption1);
        // Selection swaps the two colours: the selected row takes the text colour as its
        // background and the background colour for both labels.
        itemView.setBackgroundColor(selected ? text : background);
        valueTitle.setTextColor(selected ? background : text);
        valuePrice.setTextColor(selected ? background : text);
    }
}
