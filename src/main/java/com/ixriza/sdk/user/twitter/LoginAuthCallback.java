/*
 * Receives the outcome of the Twitter sign-in started by TwitterUserApi.loginUser. Cancel and
 * error go straight to the callback proxy, and success hands the token to
 * TwitterServerApi.loginAccount, whose reply LoginAccountSubscriber handles using this object's
 * activity and proxy.
 */
package com.ixriza.sdk.user.twitter;

import android.app.Activity;

import com.ixriza.sdk.user.base.UserApiCallbackWrapper;
import com.ixriza.sdk.user.base.util.ResourceUtilKt;
import com.twitter.sdk.android.core.TwitterAuthToken;

class LoginAuthCallback extends OnAuthCallBack {

    final TwitterUserApi userApi;
    final Activity activity;
    final UserApiCallbackWrapper callbackProxy;

    LoginAuthCallback(TwitterUserApi userApi, Activity activity, UserApiCallbackWrapper callbackProxy) {
        this.userApi = userApi;
        this.activity = activity;
        this.callbackProxy = callbackProxy;
    }

    @Override
    public void onLoginCancel() {
        callbackProxy.onPlatformUserCancel(5);
    }

    @Override
    public void onLoginError(Throwable t) {
        // Whatever the throwable, a sign-in error is reported as UNKNOW_ERROR with the
        // connection-failed text.
        callbackProxy.onUserLoginFail(5, "UNKNOW_ERROR", ResourceUtilKt.getStringById(activity, R.string.sdk_twitter_connection_failed_message));
    }

    @Override
    public void onLoginSuccess(final TwitterAuthToken twitterAuthToken) {
        TwitterServerApi.loginAccount(activity, twitterAuthToken, new LoginAccountSubscriber(this, false));
    }
}
