/*
 * Rotates the view's levels by one step, moving the last to the front, redraws, and reposts itself
 * after refreshDelay, so once posted it repeats for as long as the handler runs it.
 */
package app.evidence.voice;

import com.dtf.wish.widget.VoiceView;

public class VoiceScrollTask implements Runnable {

    public final VoiceView view;

    public VoiceScrollTask(VoiceView view) {
        this.view = view;
    }

    @Override
    public void run() {
        Integer reEnter = view.levels.pollLast();
        view.levels.addFirst(reEnter);
        // force onDraw again
        view.invalidate();
        // post this task again
        view.handler.postDelayed(this, view.refreshDelay);
    }
}
