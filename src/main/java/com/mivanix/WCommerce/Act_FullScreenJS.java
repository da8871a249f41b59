package com.mivanix.WCommerce;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// Full-screen web view of the asset page "webUri"; once it is loaded it runs the script "jsUri"
public class Act_FullScreenJS extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final String js = getIntent().getStringExtra("jsUri");
        WebView web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.loadUrl(js);
            }
        });
        setContentView(web);
        web.loadUrl("file:///android_asset/" + getIntent().getStringExtra("webUri"));
    }
}
