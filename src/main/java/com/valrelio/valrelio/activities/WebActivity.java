/*
 * Displays UserManager's currentArticle, which must be set before this activity starts, because
 * onCreate reads it without a null check.
 */
package com.valrelio.valrelio.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.managers.UserManager;

import me.anwarshahriar.calligrapher.Calligrapher;

/**
 * Shows the blog article in UserManager.currentArticle: its title in the header and its body_html
 * in a web view.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ((TextView) findViewById(R.id.headerTitle)).setText(UserManager.sharedManager().currentArticle.optString("title"));
        WebView articleWeb = (WebView) findViewById(R.id.articleWeb);
        // With a null base URL the page is treated as about:blank, so relative links or image
        // paths in body_html don't resolve. A missing body_html gives an empty page through
        // optString.
        articleWeb.loadDataWithBaseURL(null, UserManager.sharedManager().currentArticle.optString("body_html"), "text/html", "UTF-8", null);
        new Calligrapher(this).setFont(this, UserManager.sharedManager().fontPath, true);
    }
}
