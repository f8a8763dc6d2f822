/*
 * Receives the outcome of the Twitter sign-in started by TwitterUserApi.bindUser. Cancel and error
 * go straight to the caller's callback proxy, while success sends the token to
 * TwitterServerApi.bindAccount for the stored userId. BindAccountSubscriber later reads this
 * object's activity and proxy when the server replies.
 */
package com.ixriza.sdk.user.twitter;

import android.app.Activity;

import com.ixriza.sdk.user.base.UserApiCallbackWrapper;
import com.ixriza.sdk.user.base.util.ResourceUtilKt;
import com.twitter.sdk.android.core.TwitterAuthToken;

class BindAuthCallback extends OnAuthCallBack {

    final TwitterUserApi userApi;
    final Activity activity;
    final String userId;
    final UserApiCallbackWrapper callbackProxy;

    BindAuthCallback(TwitterUserApi userApi, Activity activity, String userId, UserApiCallbackWrapper callbackProxy) {
        this.userApi = userApi;
        this.activity = activity;
        this.userId = userId;
        this.callbackProxy = callbackProxy;
    }


    @Override
    public void onLoginCancel() {
        callbackProxy.onPlatformUserCancel(5);
    }

    @Override
    public void onLoginError(Throwable t) {
        // The throwable is not inspected; every sign-in error yields UNKNOW_ERROR with the
        // localized connection-failed text.
        callbackProxy.onUserBoundFail(5, "UNKNOW_ERROR", ResourceUtilKt.getStringById(activity, R.string.sdk_twitter_connection_failed_message));
    }

    @Override
    public void onLoginSuccess(final TwitterAuthToken twitterAuthToken) {
        TwitterServerApi.bindAccount(activity, userId, twitterAuthToken,
                new BindAccountSubscriber(this, false));
    }
}
