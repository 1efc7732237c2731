package com.valrelio.valrelio.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.fragments.ReviewFragment;
import com.valrelio.valrelio.managers.PurchaseManager;
import com.shopify.buy3.Storefront;

import java.util.List;

import org.json.JSONException;

import xyz.belvi.luhn.Luhn;
import xyz.belvi.luhn.interfaces.LuhnCallback;

/**
 * Hosts the checkout review (ReviewFragment), which takes its colours from the review_* fields,
 * and opens the card form.
 */
public class TestActivity extends AppCompatActivity {

    public String review_ShippingHeaderBackgroundColor = "#EEEEEE";
    public String review_ShippingHeaderTitleColor = "#000000";
    public String review_AddressShippingColor = "#333333";
    public String review_PriceTextColor = "#000000";
    public String review_CellIconColor = "#333333";
    ReviewFragment reviewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        reviewFragment = ReviewFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.reviewContainer, reviewFragment).commit();
    }

    /**
     * The review's views exist from here on; it is filled from the open checkout, if any, with its
     * available shipping rates when it has some.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Storefront.Checkout checkout = PurchaseManager.sharedManager().currentCheckout;
        if (checkout != null) {
            List<Storefront.ShippingRate> rates = checkout.getAvailableShippingRates() == null ? null : checkout.getAvailableShippingRates().getShippingRates();
            try {
                reviewFragment.setUpReviewInfo(rates != null && !rates.isEmpty(), rates);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the activity it is given, because callers make a TestActivity without starting it.
     */
    public void startLuhn(Activity activity, LuhnCallback callback, int styleRes) {
        Luhn.startLuhn(activity, callback, styleRes);
    }
}
