/*
 * Handles the server's reply to a bind request made after a Twitter sign-in succeeds, turning it
 * into bound-success or bound-fail calls on the callback proxy of the BindAuthCallback it was
 * built with. The base UserAccountSubscriber drives the two overridden hooks, and the activity for
 * localized text also comes from that callback.
 */
package com.ixriza.sdk.user.twitter;

import com.ixriza.sdk.core.http.observer.SdkHttpResultObserver;
import com.ixriza.sdk.user.base.http.UserAccountSubscriber;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.util.ResourceUtilKt;

class BindAccountSubscriber extends UserAccountSubscriber {

    final BindAuthCallback authCallback;

    BindAccountSubscriber(final BindAuthCallback authCallback, boolean isShowToast) {
        super(isShowToast);
        this.authCallback = authCallback;
    }

    @Override
    protected void onFailed(Throwable t) {
        super.onFailed(t);
        TwitterServerApi.reportAuthError(t);
        // A ServerError passes the server's own return code and message through; any other
        // throwable is reported as NETWORK_ERROR with the localized no-response hint.
        if (t instanceof SdkHttpResultObserver.ServerError) {
            SdkHttpResultObserver.ServerError serverError = (SdkHttpResultObserver.ServerError) t;
            authCallback.callbackProxy.onUserBoundFail(5, serverError.getRtnCode(), serverError.getMessage());
        } else {
            authCallback.callbackProxy.onUserBoundFail(5, "NETWORK_ERROR", ResourceUtilKt.getStringById(authCallback.activity, R.string.sdk_hint_no_response));
        }
    }

    @Override
    protected void onParseAccountSuccess(AccountInfo accountInfo) {
        TwitterManager.getInstance().saveSessionAndUserHistory(accountInfo);
        authCallback.callbackProxy.onUserBoundSuccess(5);

    }
}
