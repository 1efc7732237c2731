package com.valrelio.valrelio.cellHolders;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.activities.ProductDetailsActivity;
import com.valrelio.valrelio.managers.UserManager;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Add-to-cart cell of the product list. Its button is styled like the options sheet's add-to-cart
 * button (productButton* keys of the theme) and adds the same cart entry, without the back step
 * that closes the sheet. The context must be a ProductDetailsActivity.
 */
public class ProductCartHolder extends RecyclerView.ViewHolder {

    Button cartButton;

    public ProductCartHolder(View itemView) {
        super(itemView);
        cartButton = (Button) itemView.findViewById(R.id.productCartButton);
        new Calligrapher(itemView.getContext()).setFont(itemView, UserManager.sharedManager().fontPath);
        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ProductDetailsActivity) v.getContext()).addToCartFromPush();
            }
        });
    }

    public void bind(JSONObject product, JSONObject theme) throws JSONException {
        Drawable background = itemView.getResources().getDrawable(R.drawable.rounded_cart_btn);
        background.setColorFilter(new PorterDuffColorFilter(Color.parseColor(theme.getString("productButtonColor")), PorterDuff.Mode.SRC_ATOP));
        cartButton.setBackground(background);
        cartButton.setText(theme.getString("productButtonTitle"));
        cartButton.setTextColor(Color.parseColor(theme.getString("productButtonTitleColor")));
        itemView.setBackgroundColor(Color.parseColor(theme.getString("productButtonCellBackgroundColor")));
    }
}
