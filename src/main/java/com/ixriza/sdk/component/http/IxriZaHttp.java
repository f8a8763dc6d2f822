/*
 * Holds a single helper that subscribes an observer to a lazily generated request Observable, with
 * the work on RxJava's io scheduler and the results on Android's main thread.
 */
package com.ixriza.sdk.component.http;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class IxriZaHttp {
    private IxriZaHttp() {
    }

    /**
     * 在 io 线程生成并执行请求，在主线程回调 observer
     */
    public static <T> void execute(Context context, final IAsyncObservableGenerator<T> generator, Observer<T> observer) {
        // Without defer, generateObservable would run at once on the calling thread instead of on
        // the io scheduler.
        Observable.defer(generator::generateObservable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
