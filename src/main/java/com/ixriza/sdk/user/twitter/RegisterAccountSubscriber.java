/*
 * Turns the server's reply to a Twitter-token registration into register-success or register-fail
 * calls on its RegisterAuthCallback's proxy. Unlike the login and bind subscribers, a success also
 * triggers a registration report.
 */
package com.ixriza.sdk.user.twitter;

import com.ixriza.sdk.core.http.observer.SdkHttpResultObserver;
import com.ixriza.sdk.user.base.http.UserAccountSubscriber;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.util.ResourceUtilKt;

class RegisterAccountSubscriber extends UserAccountSubscriber {

    final RegisterAuthCallback authCallback;

    RegisterAccountSubscriber(final RegisterAuthCallback authCallback, boolean isShowToast) {
        super(isShowToast);
        this.authCallback = authCallback;
    }

    @Override
    protected void onFailed(Throwable t) {
        super.onFailed(t);
        TwitterServerApi.reportAuthError(t);
        // A ServerError keeps the server's return code and message; other failures map to
        // NETWORK_ERROR with the localized no-response hint.
        if (t instanceof SdkHttpResultObserver.ServerError) {
            SdkHttpResultObserver.ServerError serverError = (SdkHttpResultObserver.ServerError) t;
            authCallback.callbackProxy.onUserRegisterFail(5, serverError.getRtnCode(), serverError.getMessage());
        } else {
            authCallback.callbackProxy.onUserRegisterFail(5, "NETWORK_ERROR", ResourceUtilKt.getStringById(authCallback.activity, R.string.sdk_hint_no_response));
        }
    }

    @Override
    protected void onParseAccountSuccess(AccountInfo accountInfo) {
        // The order on success is: store the session and history, report the registration, then
        // notify the listener.
        TwitterManager.getInstance().saveSessionAndUserHistory(accountInfo);
        TwitterManager.getInstance().reportRegister();
        authCallback.callbackProxy.onUserRegisterSuccess(5, accountInfo, true);
    }
}
