/*
 * Makes an observable run its upstream work on the io scheduler and deliver results on the Android
 * main thread, through one shared stateless instance.
 */
package app.net.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx Transformer for switch thread.
 *
 */
public final class SchedulerTransformer implements ObservableTransformer {

    public static final SchedulerTransformer INSTANCE = new SchedulerTransformer();

    @Override
    public ObservableSource apply(Observable upstream) {
        // subscribeOn picks where subscription and upstream work happen, while observeOn moves
        // only downstream callbacks, so subscribers may touch views.
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
