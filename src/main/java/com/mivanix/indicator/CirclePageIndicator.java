/*
 * Draws page dots for a ViewPager and redraws them whenever the pager selects another page.
 */
package com.mivanix.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of a ViewPager, centred in the view; the current page's dot is filled white,
 * the others half transparent.
 */
public class CirclePageIndicator extends View {
    ViewPager pager;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // A page change only invalidates the view, so onDraw reads the current item again.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a pager with an adapter is set; zero pages also draw nothing,
        // because the loop does not run.
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        int count = pager.getAdapter().getCount();
        // The dot radius is a quarter of the height, and dot centres are three radii apart.
        // Example: height 40, width 200 and 3 pages give radius 10, step 30 and a first x of (200
        // - 60) / 2 = 70, so the dots sit at 70, 100 and 130 around the centre, 100.
        float radius = getHeight() / 4f;
        float step = radius * 3;
        float x = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == pager.getCurrentItem() ? Color.WHITE : 0x88ffffff);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
