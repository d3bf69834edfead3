// Stand-in for the face-verification SDK's loading spinner (not served): a view that draws the spinner's spokes.
package com.dtf.face.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class iOSLoadingView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public iOSLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4f);
        paint.setColor(0xff999999);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        for (int i = 0; i < 12; i++) {
            paint.setAlpha(255 * (i + 1) / 12);
            double a = Math.PI * 2 * i / 12;
            canvas.drawLine(cx + (float) Math.cos(a) * r / 2, cy + (float) Math.sin(a) * r / 2,
                    cx + (float) Math.cos(a) * r, cy + (float) Math.sin(a) * r, paint);
        }
    }
}
