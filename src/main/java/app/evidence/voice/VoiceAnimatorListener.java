/*
 * Copies each animation frame's value into the VoiceView and invalidates it so the next draw uses
 * it; the Float cast needs an animator producing float values.
 */
package app.evidence.voice;

import android.animation.ValueAnimator;

import com.dtf.wish.widget.VoiceView;

public class VoiceAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final VoiceView view;

    public VoiceAnimatorListener(VoiceView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.animatedValue = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
