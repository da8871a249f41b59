/*
 * Paints a coloured ring behind the text: draw fills a circle in strokeColor, then a smaller one
 * in solidColor, and then lets TextView draw the text on top. The setters parse colour strings and
 * invalidate the view, so the next draw uses the new values.
 */
package com.valreria.setting.coustom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text (e.g. the cart count) on a filled circle with a stroke.
 */
public class CircularTextView extends TextView {
    int strokeWidth;
    int strokeColor = Color.TRANSPARENT;
    int solidColor = Color.TRANSPARENT;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
        invalidate();
    }

    public void setStrokeColor(String color) {
        this.strokeColor = Color.parseColor(color);
        invalidate();
    }

    public void setSolidColor(String color) {
        this.solidColor = Color.parseColor(color);
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(strokeColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        paint.setColor(solidColor);
        // The inner radius is r minus strokeWidth; a 40x30 view with stroke 2 gets r 15 and an
        // inner circle of 13, leaving a 2-pixel ring.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - strokeWidth, paint);
        super.draw(canvas);
    }
}
