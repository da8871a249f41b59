/*
 * Opens a url in a Custom Tab, pinned to a Custom Tabs browser when one is installed, and tells
 * the callback which package handled the url or that none could.
 */
package shop.core.customtab;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;

public class CustomTabHelper {
    public interface Callback {
        // packageName: the package that opened the url ("" = default browser), or "error"; result holds "url"
        void onResult(String packageName, Bundle result);
    }

    public static void openCustomTab(Activity activity, CustomTabsIntent intent, Uri uri, Callback callback) {
        // Passing null as the package list lets CustomTabsClient choose among all installed Custom
        // Tabs browsers; it returns null when there is none.
        String pkg = CustomTabsClient.getPackageName(activity, null);
        if (pkg != null) {
            intent.intent.setPackage(pkg);
        }
        Bundle result = new Bundle();
        result.putString("url", uri.toString());
        try {
            intent.launchUrl(activity, uri);
            callback.onResult(pkg == null ? "" : pkg, result);
        } catch (ActivityNotFoundException e) {
            // The result holds the same url in both cases.
            callback.onResult("error", result);
        }
    }
}
