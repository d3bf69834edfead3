package com.norveza.jsy.net.rxjava;

import app.net.rx.IoSchedulerTransformer;
import app.net.rx.SchedulerTransformer;

import c.a.d_2;
import c.a.f_2;

public class RxJavaUtil {

    /**
     * Shared transformer taken once from IoSchedulerTransformer when the class loads.
     */
    private static final f_2 mTransformerSchedulers = IoSchedulerTransformer.instance;

    @SuppressWarnings("unchecked")
    public static <T> f_2<T, T> applySchedulers() {
        return (f_2<T, T>) SchedulerTransformer.instance;
    }

    @SuppressWarnings("unchecked")
    public static <T> f_2<T, T> changeSchedulers() {
        // Returns null if the shared instance was null, so callers must check the result.
        return (f_2<T, T>) (mTransformerSchedulers == null ? null : mTransformerSchedulers);
    }

    public static <T> d_2<T> applySchedulers(d_2<T> upstream) {
        return upstream.d(c.a.q.a_2.a)
                .a(c.a.j.a.a_2.a());
    }
}
