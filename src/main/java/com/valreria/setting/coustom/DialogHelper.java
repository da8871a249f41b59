/*
 * Keeps shared dialog settings and the last dialog built by showMessage in static fields. Each
 * call replaces dialog with a new AlertDialog whose OK button only dismisses it, and nothing
 * appears until the caller shows it.
 */
package com.valreria.setting.coustom;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

/**
 * Short messages: a message dialog (built by showMessage, shown by the caller) and the toast length.
 */
public class DialogHelper {
    public static final int TOAST_DURATION = Toast.LENGTH_SHORT;
    // theme 0: the context's alert dialog theme
    public static int defaultStyle = 0;
    public static AlertDialog dialog;

    public static void showMessage(Context context, String message, int style) {
        dialog = new AlertDialog.Builder(context, style)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
