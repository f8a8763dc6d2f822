/*
 * Serves as the entry point for the three Twitter account flows (register, bind and login) and is
 * held as a lazily created singleton. Each flow wraps the caller's listener in a
 * UserApiCallbackWrapper and starts a Twitter sign-in with a flow-specific auth callback. That
 * callback then makes the matching server request, and the results come back through the wrapper.
 */
package com.ixriza.sdk.user.twitter;

import android.app.Activity;

import com.ixriza.sdk.user.base.OnUserApiCallbackListener;
import com.ixriza.sdk.user.base.UserApiCallbackWrapper;

public class TwitterUserApi{

    /**
     * Marking the field volatile makes the instance written inside the lock visible to threads
     * that take the unlocked first check.
     */
    private static volatile TwitterUserApi instance;
    private static final Object lock = new Object();

    private TwitterUserApi(){
    }

    public static TwitterUserApi getInstance(){

        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (lock){
                if (instance == null) {
                    instance = new TwitterUserApi();
                }
            }
        }
        return instance;
    }

    public void registerUser(final Activity activity, final OnUserApiCallbackListener userApiCallbackListener) {
        final UserApiCallbackWrapper callbackProxy =
                new UserApiCallbackWrapper(userApiCallbackListener);
        // Without an activity no sign-in starts, and the listener gets an immediate failure with
        // UNKNOW_ERROR and an empty message.
        if (activity != null) {
            TwitterApi.getInstance().login(activity, true, new RegisterAuthCallback(this, activity, callbackProxy));
        } else {
            callbackProxy.onUserRegisterFail(5, "UNKNOW_ERROR", "");
        }
    }

    public void bindUser(final Activity activity, final String userId, final OnUserApiCallbackListener userApiCallbackListener) {

        final UserApiCallbackWrapper callbackProxy =
                new UserApiCallbackWrapper(userApiCallbackListener);
        if (activity != null) {
            TwitterApi.getInstance().login(activity, true, new BindAuthCallback(this, activity, userId, callbackProxy));
        } else {
            callbackProxy.onUserBoundFail(5, "UNKNOW_ERROR", "");
        }

    }
    public void loginUser(final Activity activity, final OnUserApiCallbackListener userApiCallbackListener) {

        final UserApiCallbackWrapper callbackProxy =
                new UserApiCallbackWrapper(userApiCallbackListener);
        if (activity != null) {
            TwitterApi.getInstance().login(activity, true, new LoginAuthCallback(this, activity, callbackProxy));
        } else {
            callbackProxy.onUserLoginFail(5, "UNKNOW_ERROR", "");
        }

    }
}
