// Stand-in for the material-menu library's hamburger icon view (not served by any registry):
// draws three bars in the colour given to setColor.
package com.balysv.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MaterialMenuView extends View {
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaterialMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Always three bars here; the library's icon can also morph into arrow, X and check
        // shapes.
        float bar = getHeight() / 7f;
        for (int i = 1; i < 6; i += 2) {
            canvas.drawRect(0, bar * i, getWidth(), bar * (i + 1), paint);
        }
    }
}
