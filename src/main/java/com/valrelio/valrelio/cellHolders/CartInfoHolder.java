/*
 * Renders the cart summary row by summing quantity times price over UserManager's cart items, then
 * showing that subtotal and, when a checkout and a purchase token exist, a total and a discount
 * derived from the checkout's payment due. bind writes the subtotal into
 * PurchaseManager.currentTotal and the discount into PurchaseManager.totalDiscount, and saves the
 * discount to a file, so code that reads those fields later sees the values from the most recent
 * bind. The constructor binds the views and sets the font, and it must run before bind.
 */
package com.valrelio.valrelio.cellHolders;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.helpers.Utils;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.PurchaseManager;
import com.valrelio.valrelio.managers.UserManager;

import java.math.BigDecimal;
import java.math.RoundingMode;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cart summary row: subtotal, total after checkout, and discount. All three labels take the color
 * in the "cart_priceDescriptions" key of config.
 */
public class CartInfoHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.discountText)
    TextView discountText;

    @BindView(R.id.subTotalText)
    TextView subTotalText;

    @BindView(R.id.totalText)
    TextView totalText;

    Context mContext;

    /**
     * Binds the three labels through ButterKnife and applies the font at UserManager's fontPath to
     * the whole row.
     */
    public CartInfoHolder(View itemView) {
        super(itemView);

        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
        Calligrapher calligrapher = new Calligrapher(mContext);
        calligrapher.setFont(itemView, UserManager.sharedManager().fontPath);
    }

    public void bind(JSONObject config, JSONObject theme) throws JSONException {

        totalText.setTextColor(Color.parseColor(config.getString("cart_priceDescriptions")));
        subTotalText.setTextColor(Color.parseColor(config.getString("cart_priceDescriptions")));
        discountText.setTextColor(Color.parseColor(config.getString("cart_priceDescriptions")));

        // Running subtotal, rounded to two places after every item. Example: price "19.999" rounds
        // to 20.0, so quantity 3 adds 60.0.
        Double totalAmount = 0.0;

        for (int i = 0; i < UserManager.sharedManager().cartItems.length(); i++){

            JSONObject itemTemp = UserManager.sharedManager().cartItems.getJSONObject(i);
            // Quantity arrives as a string; a non-numeric value throws NumberFormatException,
            // which bind does not catch.
            int qty = Integer.parseInt(itemTemp.getString("quantity"));
            // An item with an empty price string adds nothing to the subtotal.
            if (itemTemp.getString("price").length() != 0) {
                double price = round(Double.valueOf(itemTemp.getString("price")), 2);
                totalAmount = round(totalAmount + (qty * price), 2);
            }
        }

        // Other code reads the subtotal from here as a string, for example "60.0".
        PurchaseManager.sharedManager().currentTotal = ""+totalAmount;

        // The label named totalText carries the "Subtotal" text.
        totalText.setText("Subtotal " + NetworkManager.sharedManager().moneyFormat+totalAmount);

        // Needs a checkout and a non-empty purchase token; when a checkout is set,
        // currentPurchaseToken must be non-null or equalsIgnoreCase throws.
        if (PurchaseManager.sharedManager().currentCheckout != null && !PurchaseManager.sharedManager().currentPurchaseToken.equalsIgnoreCase("")) {

            // Discount is the subtotal minus the payment due. Example: subtotal 60.0 and payment
            // due 50.0 give 10.0.
            Double discount = totalAmount - PurchaseManager.sharedManager().currentCheckout.getPaymentDue().doubleValue();

            // With a shipping line, shipping is taken out of the payment due first. Example: 60.0
            // − (55.0 − 5.0) = 10.0.
            if(PurchaseManager.sharedManager().currentCheckout.getShippingLine() != null)
                discount = totalAmount - (PurchaseManager.sharedManager().currentCheckout.getPaymentDue().doubleValue() - PurchaseManager.sharedManager().currentCheckout.getShippingLine().getPrice().doubleValue());

            if(PurchaseManager.sharedManager().currentCheckout.getShippingLine() != null) {
                // The "Total" shown leaves out shipping and is printed through String.valueOf
                // without rounding.
                subTotalText.setText("Total " + NetworkManager.sharedManager().moneyFormat + String.valueOf(PurchaseManager.sharedManager().currentCheckout.getPaymentDue().doubleValue() - PurchaseManager.sharedManager().currentCheckout.getShippingLine().getPrice().doubleValue()));
            }
            else{
                subTotalText.setText("Total " + NetworkManager.sharedManager().moneyFormat + PurchaseManager.sharedManager().currentCheckout.getPaymentDue());
            }

            discountText.setText("Discounts " + NetworkManager.sharedManager().moneyFormat + round(discount, 2));

            PurchaseManager.sharedManager().totalDiscount = String.valueOf(round(discount, 2));

            // Stores the rounded discount string under the name "discount" through Utils.
            Utils.saveToFileSystem(mContext, PurchaseManager.sharedManager().totalDiscount, "discount");

        } else {

            // With no usable checkout, the discount shows as 0 and the total equals the subtotal.
            discountText.setText("Discounts "+NetworkManager.sharedManager().moneyFormat+ "0");
            subTotalText.setText("Total "+NetworkManager.sharedManager().moneyFormat+totalAmount);
        }
    }

    /**
     * Rounds half-up on the exact binary value of the double, so 2.675 (stored slightly below
     * that) gives 2.67. Negative places throw IllegalArgumentException.
     */
    public static double round(double value, int places) {

        if (places < 0)
            throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }
}
