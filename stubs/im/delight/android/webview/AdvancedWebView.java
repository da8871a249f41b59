// Stand-in for the AdvancedWebView library (not served by any registry): Act_Main only creates
// one and sets its WebSettings, which the platform WebView provides.
package im.delight.android.webview;

import android.content.Context;
import android.webkit.WebView;

public class AdvancedWebView extends WebView {
    public AdvancedWebView(Context context) {
        super(context);
    }
}
