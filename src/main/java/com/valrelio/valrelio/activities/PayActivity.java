package com.valrelio.valrelio.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrelio.valrelio.R;

/**
 * The web checkout page. Pages open inside the web view, and back walks its history before
 * leaving.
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
    }

    @Override
    public void onBackPressed() {
        if (payWeb.canGoBack()) {
            payWeb.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
