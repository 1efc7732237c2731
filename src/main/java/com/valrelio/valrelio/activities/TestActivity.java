package com.valrelio.valrelio.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.fragments.ReviewFragment;
import com.valrelio.valrelio.helpers.Utils;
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
     * The review's views exist from here on. The open checkout, if any, is asked again for its
     * shipping rates, and the first one becomes its shipping line (which brings its taxes) before
     * the review is filled; a checkout that needs no shipping is shown as it is.
     */
    @Override
    protected void onStart() {
        super.onStart();
        final PurchaseManager purchase = PurchaseManager.sharedManager();
        if (purchase.currentCheckout == null) {
            return;
        }
        purchase.refreshCheckout((status, error) -> {
            Storefront.AvailableShippingRates available = purchase.currentCheckout.getAvailableShippingRates();
            if (!status.equals("Success")) {
                Utils.showSweetAlertError("Oops!", error, this);
            } else if (!purchase.currentCheckout.getRequiresShipping() || available == null || available.getShippingRates().isEmpty()) {
                showReview(false, null);
            } else {
                purchase.updateShippingLine(available.getShippingRates().get(0).getHandle(), (lineStatus, lineError) -> {
                    if (lineStatus.equals("Success")) {
                        showReview(true, available.getShippingRates());
                    } else {
                        Utils.showSweetAlertError("Oops!", lineError, this);
                    }
                }, this);
            }
        }, this);
    }

    private void showReview(boolean updateShipping, List<Storefront.ShippingRate> rates) {
        try {
            reviewFragment.setUpReviewInfo(updateShipping, rates);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the activity it is given, because callers make a TestActivity without starting it.
     */
    public void startLuhn(Activity activity, LuhnCallback callback, int styleRes) {
        Luhn.startLuhn(activity, callback, styleRes);
    }
}
