/*
 * Adapts a request stream to start, success, failure and end hooks. A server answer with a failing
 * code reaches onFailed as a ServerError, and transport errors reach it unchanged. doOnComplete
 * runs once at the end whether the stream completes or errors, so subclasses can undo there what
 * doOnStart did.
 */
package com.ixriza.sdk.core.http.observer;

import com.ixriza.sdk.core.http.model.SdkHttpResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class SdkHttpResultObserver implements Observer<SdkHttpResult> {

    /**
     * 服务器拒绝请求时的错误码和信息
     */
    public static class ServerError extends Exception {
        /**
         * The server's code, taken from SdkHttpResult.code.
         */
        private final String rtnCode;

        public ServerError(String rtnCode, String message) {
            super(message);
            this.rtnCode = rtnCode;
        }

        public String getRtnCode() {
            return rtnCode;
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        doOnStart();
    }

    @Override
    public void onNext(SdkHttpResult result) {
        if (result.isSuccess()) {
            onSuccess(result);
        } else {
            // A rejected answer still arrives through onNext, so doOnComplete follows later from
            // onComplete, not here.
            onFailed(new ServerError(result.code, result.msg));
        }
    }

    @Override
    public void onError(Throwable e) {
        // onError ends the stream with no onComplete after it, so the end hook is called here,
        // after the failure.
        onFailed(e);
        doOnComplete();
    }

    @Override
    public void onComplete() {
        doOnComplete();
    }

    public void doOnStart() {
    }

    public void doOnComplete() {
    }

    protected abstract void onSuccess(SdkHttpResult result);

    protected void onFailed(Throwable e) {
    }
}
