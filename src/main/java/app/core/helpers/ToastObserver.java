/*
 * Acts as an RxJava observer that shows each emitted string as a centered toast. It reuses one
 * toast kept in AppUtils.toast, so a new message replaces the text of the current toast instead of
 * stacking another one. Subscribe, error and completion events are ignored.
 */
package app.core.helpers;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import app.common.utils.AppUtils;

public final class ToastObserver implements io.reactivex.Observer<Object> {
    public final Context context;
    public final int duration;
    public ToastObserver(Context context, int duration) {
        this.context = context;
        this.duration = duration;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {

    }

    @Override
    public void onNext(Object o) {
        // The cast is outside the try, so a non-String item throws ClassCastException to the
        // caller.
        String value = (String) o;
        try {
            // The toast is created once with the context and duration of the first observer to
            // show one; later observers only change its text.
            if(AppUtils.toast == null) {
                AppUtils.toast = Toast.makeText(context, value, duration);
            } else{
                AppUtils.toast.setText(value);
            }
            //Toast居中显示
            AppUtils.toast.setGravity(Gravity.CENTER, 0, 0);
            AppUtils.toast.show();
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
