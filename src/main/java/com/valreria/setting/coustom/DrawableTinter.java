/*
 * Builder-style holder for a colour and an icon: setColor and setIcon store values, apply loads
 * the icon and tints it, and getDrawable returns null until apply has run.
 */
package com.valreria.setting.coustom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Tints a drawable resource: with(ctx).setColor("#rrggbb"), setIcon(id), apply(), getDrawable().
 */
public class DrawableTinter {
    Context context;
    int color;
    int icon;
    Drawable drawable;

    DrawableTinter(Context context) {
        this.context = context;
    }

    public static DrawableTinter with(Context context) {
        return new DrawableTinter(context);
    }

    public void setColor(String color) {
        this.color = Color.parseColor(color);
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void apply() {
        // mutate gives this drawable its own state, so the colour filter does not change other
        // drawables loaded from the same resource.
        drawable = ContextCompat.getDrawable(context, icon).mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
