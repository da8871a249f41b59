/*
 * Creates a WebView in code as the whole content, enables JavaScript on it and loads the URL
 * passed in the intent.
 */
package com.mivanix.WCommerce;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// Shows EXTRA_URL in a web view; its links open in the same view
public class Act_Webview extends AppCompatActivity {
    /**
     * Callers put the address to load under this key.
     */
    public static String EXTRA_URL = "ext_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());
        setContentView(web);
        web.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
