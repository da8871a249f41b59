/*
 * A WebView subclass whose only addition is the constructor used when inflating from layout XML.
 */
package com.mivanix.View;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class HamiWebView extends WebView {
    public HamiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
