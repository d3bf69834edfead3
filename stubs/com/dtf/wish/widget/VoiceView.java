// Stand-in for the face-verification SDK's voice level view (not served): draws the level history as
// bars scaled by the animated value.
package com.dtf.wish.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.LinkedList;

public class VoiceView extends View {
    public float animatedValue = 1f;
    public final LinkedList<Integer> levels = new LinkedList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public long refreshDelay = 100;
    private final Paint paint = new Paint();

    public VoiceView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getWidth() / (float) Math.max(1, levels.size() * 2);
        int i = 0;
        for (Integer level : levels) {
            float height = (level == null ? 0 : level) * animatedValue;
            float left = barWidth * (2 * i++ + 0.5f);
            canvas.drawRect(left, (getHeight() - height) / 2, left + barWidth, (getHeight() + height) / 2, paint);
        }
    }
}
