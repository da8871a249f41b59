/*
 * Builds a GradientDrawable with the given corner radius, stroke and fill colours; each call
 * returns a new drawable, so backgrounds made by separate calls can be changed independently.
 */
package com.valreria.setting.coustom;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Rounded, stroked backgrounds for buttons and boxes.
 */
public class ButtonStyler {

    // radius and strokeWidth in pixels.
    public static Drawable createBackground(int radius, int strokeWidth, int strokeColor, int fillColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(radius);
        shape.setStroke(strokeWidth, strokeColor);
        shape.setColor(fillColor);
        return shape;
    }
}
