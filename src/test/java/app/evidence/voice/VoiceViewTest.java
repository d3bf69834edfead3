/*
 * Checks the two helpers that drive VoiceView. VoiceAnimatorListener copies each frame's animated
 * value into view.animatedValue and invalidates the view. VoiceScrollTask rotates view.levels one
 * step so the last entry moves to the front, invalidates the view, and posts itself again on the
 * main looper after view.refreshDelay.
 */
package app.evidence.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.os.Looper;

import com.dtf.wish.widget.VoiceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VoiceViewTest {
    private VoiceView view;

    @Before
    public void setUp() {
        view = new VoiceView(RuntimeEnvironment.getApplication());
    }

    @Test
    public void eachAnimationFrameGoesIntoTheView() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 4f);
        animator.addUpdateListener(new VoiceAnimatorListener(view));
        // Half of 0..4 is 2, and setting the fraction fires the update listener at once, with no
        // looper run.
        animator.setCurrentFraction(0.5f);
        assertEquals(2f, view.animatedValue, 1e-4f);
        assertTrue(shadowOf(view).wasInvalidated());
    }

    @Test
    public void scrollMovesTheNewestLevelFirstEachPeriod() {
        view.levels.addAll(Arrays.asList(1, 2, 3));
        new VoiceScrollTask(view).run();
        assertEquals(Arrays.asList(3, 1, 2), view.levels);
        assertTrue(shadowOf(view).wasInvalidated());
        // Each idle of one refreshDelay runs exactly one more rotation: [3,1,2] becomes [2,3,1],
        // then [1,2,3].
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(view.refreshDelay));
        assertEquals(Arrays.asList(2, 3, 1), view.levels);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(view.refreshDelay));
        assertEquals(Arrays.asList(1, 2, 3), view.levels);
    }
}
