/*
 * Wraps content for a bottom sheet: setSheetView stacks a full-width strip of the stored colour
 * above the given view on a white vertical layout, and installs that layout as the dialog's
 * content.
 */
package com.valreria.setting.coustom;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.rey.material.app.BottomSheetDialog;

public class ColoredSheetDialog extends BottomSheetDialog {
    private final int color;

    public ColoredSheetDialog(Context context, int theme, int color) {
        super(context, theme);
        this.color = color;
    }

    // Shows the view on a white sheet under a strip of the dialog's colour
    public void setSheetView(View view) {
        LinearLayout sheet = new LinearLayout(getContext());
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        View strip = new View(getContext());
        strip.setBackgroundColor(color);
        sheet.addView(strip, LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (4 * getContext().getResources().getDisplayMetrics().density));
        sheet.addView(view);
        contentView(sheet);
    }
}
