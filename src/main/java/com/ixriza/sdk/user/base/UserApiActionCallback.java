/*
 * Three hooks a page hands to a platform's register, login or bind call.
 */
package com.ixriza.sdk.user.base;

/**
 * SDK 页面发起账号操作时的回调
 */
public interface UserApiActionCallback {
    void onStart();

    void onComplete();

    void onSuccess();
}
