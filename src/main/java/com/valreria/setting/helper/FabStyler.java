/*
 * Walks the menu's direct children and sets the app font on each TextView, which covers the
 * labels; other views are left alone, and labels added after the call keep their old font.
 */
package com.valreria.setting.helper;

import android.content.Context;
import android.widget.TextView;

import com.mivanix.fab_pro.FloatingActionMenu;
import com.valreria.setting.util.AppPreferences;

/**
 * Gives the fab menu's labels the app font (call after the buttons are added).
 */
public class FabStyler {

    public static void apply(Context context, FloatingActionMenu menu) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof TextView) {
                ((TextView) menu.getChildAt(i)).setTypeface(AppPreferences.getTypeface(context));
            }
        }
    }
}
