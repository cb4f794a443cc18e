package com.sybelix.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the page of its "url" extra.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Links followed on the page open here too, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // Callers pass the page address under the "url" extra, as NewsListFragment.openSource
        // does.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
