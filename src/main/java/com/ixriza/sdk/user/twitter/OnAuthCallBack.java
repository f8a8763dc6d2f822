/*
 * Receives the result of one Twitter authorization. Success must be handled; error and cancel do
 * nothing unless overridden.
 */
package com.ixriza.sdk.user.twitter;

import com.twitter.sdk.android.core.TwitterAuthToken;

abstract class OnAuthCallBack {

    public abstract void onLoginSuccess(TwitterAuthToken twitterAuthToken);

    public void onLoginError(Throwable throwable) {

    }


    public void onLoginCancel() {

    }

}
