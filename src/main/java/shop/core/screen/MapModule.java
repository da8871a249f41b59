/*
 * Shows the shop's store listing web page inside a module: a JavaScript-enabled WebView that fills
 * the width and whose height is a share of the screen width.
 */
package shop.core.screen;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.valreria.setting.data.UrlBuilder;

import shop.core.screen.base.BaseActivity;

/**
 * The home map of the shop's stores (the multi-vendor store listing page of the shop), as tall as
 * the given percent of the screen width.
 */
public class MapModule implements BaseActivity.Module {
    int heightPercent;

    public MapModule(int heightPercent) {
        this.heightPercent = heightPercent;
    }

    @Override
    public View createView(BaseActivity activity) {
        WebView map = new WebView(activity);
        map.getSettings().setJavaScriptEnabled(true);
        map.setWebViewClient(new WebViewClient());
        // Integer math, multiplying first: a 1080 px wide screen with heightPercent 50 gives 1080
        // * 50 / 100 = 540 px.
        int height = activity.getResources().getDisplayMetrics().widthPixels * heightPercent / 100;
        map.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        map.loadUrl(UrlBuilder.base(activity) + "/store-listing");
        return map;
    }
}
