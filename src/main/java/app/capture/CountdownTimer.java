/*
 * Runs a once-per-second countdown on a dedicated HandlerThread, reporting each remaining value to
 * a listener and then signalling completion. The constructor starts the thread and runs the first
 * tick directly on the caller's thread. Each later tick is an empty what-0 message that
 * handleMessage schedules one second ahead. cancel stops ticking and releases the thread. pause
 * only drops queued ticks, so the thread stays alive. The listener is cleared and read under the
 * instance lock, so completion and release do not interleave.
 */
package app.capture;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class CountdownTimer implements android.os.Handler.Callback {

    public int remaining;
    public CountdownListener listener;

    public Handler handler;
    public HandlerThread thread;
    /**
     * Volatile because cancel may run on any thread while ticks run on the handler thread; a tick
     * already queued sees it and does nothing.
     */
    public volatile boolean stopped = false;

    public CountdownTimer(int durationSeconds, CountdownListener countDownListener) {
        this.remaining = durationSeconds;
        this.listener = countDownListener;

        thread = new HandlerThread("CountdownUpdater");
        thread.start();

        handler = new Handler(thread.getLooper(), this);
        handleMessage(handler.obtainMessage());
    }

    public void cancel() {
        stopped = true;
        // 移除倒计时更新中的消息
        handler.removeMessages(0);
        handler.removeCallbacks(null);
        release();
    }

    public void pause() {
        // 仅移除倒计时更新中的消息，不进行倒计时可中断释放
        handler.removeMessages(0);
        handler.removeCallbacks(null);
    }

    /**
     * 倒计时可中断释放
     */
    public final void release() {
        if (thread != null) {
            thread.quit();
        }
        synchronized (this) {
            listener = null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (stopped) {
            return false;
        }
        CountdownListener tempListener = listener;
        if (tempListener != null) {
            tempListener.onCountDownUpdate(remaining);
        }
        remaining -= 1;
        if (remaining >= 0) {
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            stopped = true;
            synchronized (this) {
                if (listener != null) {
                    listener.onCountdownCompleted();
                }
            }
            release();
        }
        return false;
    }


    public interface CountdownListener {

        void onCountDownUpdate(int remaining);

        void onCountdownCompleted();
    }

}
