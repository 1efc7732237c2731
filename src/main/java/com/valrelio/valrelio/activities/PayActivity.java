package com.valrelio.valrelio.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.helpers.Utils;
import com.valrelio.valrelio.managers.PurchaseManager;
import com.shopify.buy3.Storefront;

/**
 * The web checkout page of the open checkout. Pages open inside the web view. The "clickedweb"
 * mark makes the cart check for the placed order when it shows again.
 */
public class PayActivity extends AppCompatActivity {

    WebView payWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        payWeb = (WebView) findViewById(R.id.payWeb);
        payWeb.getSettings().setJavaScriptEnabled(true);
        payWeb.setWebViewClient(new WebViewClient());
        Storefront.Checkout checkout = PurchaseManager.sharedManager().currentCheckout;
        if (checkout == null) {
            Utils.showSweetAlertError("Oops!", "There is no checkout to pay", this);
            return;
        }
        Utils.saveToFileSystem(this, "true", "clickedweb");
        payWeb.loadUrl(checkout.getWebUrl());
    }
}
