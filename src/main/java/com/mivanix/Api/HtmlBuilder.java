/*
 * Builds a complete HTML page around a fragment, using an asset font and a text direction taken
 * from a view's layout direction.
 */
package com.mivanix.Api;

import android.view.View;

public class HtmlBuilder {
    // A page in the app's direction whose text uses the app font from the assets
    public static String wrap(int layoutDirection, String fontName, String html, String fontSize) {
        // Only View.LAYOUT_DIRECTION_RTL gives "rtl"; LTR and every other value give "ltr".
        String dir = layoutDirection == View.LAYOUT_DIRECTION_RTL ? "rtl" : "ltr";
        // fontSize is taken in pixels, e.g. "14" gives font-size:14px. The img rule shrinks wide
        // images to the page width.
        return "<html dir=\"" + dir + "\"><head><meta charset=\"utf-8\"><style>"
                + "@font-face{font-family:AppFont;src:url(\"file:///android_asset/font/" + fontName + "\")}"
                + "body{font-family:AppFont;font-size:" + fontSize + "px;direction:" + dir + "}"
                + "img{max-width:100%;height:auto}</style></head><body>" + html + "</body></html>";
    }
}
