/*
 * Supplies RxJava scheduler settings to callers. Two methods hand out shared transformer instances
 * cast to the caller's element type. A third applies io-thread subscription and main-thread
 * observation directly to a given Observable.
 */
package com.norveza.jsy.net.rxjava;

import app.net.rx.IoSchedulerTransformer;
import app.net.rx.SchedulerTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxJavaUtil {

    /**
     * Kept as a raw type so one shared instance can be cast to any element type in
     * changeSchedulers.
     */
    private static final ObservableTransformer mTransformerSchedulers = IoSchedulerTransformer.INSTANCE;

    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return (ObservableTransformer<T, T>) SchedulerTransformer.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<T, T> changeSchedulers() {
        return (ObservableTransformer<T, T>) mTransformerSchedulers;
    }

    /**
     * Does its work on io threads and delivers results on the Android main thread, applied
     * directly instead of through a transformer.
     */
    public static <T> Observable<T> applySchedulers(Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
