/*
 * Supplies the request Observable, which IxriZaHttp.execute asks for only once subscribed.
 */
package com.ixriza.sdk.component.http;

import io.reactivex.Observable;

public interface IAsyncObservableGenerator<T> {
    Observable<T> generateObservable();
}
