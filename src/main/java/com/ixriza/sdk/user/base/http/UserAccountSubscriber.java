/*
 * Turns a successful server answer into an AccountInfo for onParseAccountSuccess and, unless built
 * with false, shows a toast when a request fails.
 */
package com.ixriza.sdk.user.base.http;

import com.google.gson.Gson;
import com.ixriza.sdk.component.util.ToastUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.http.model.SdkHttpResult;
import com.ixriza.sdk.core.http.observer.SdkHttpResultObserver;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.base.model.AccountInfo;

/**
 * 把服务器应答解析为账号；失败时按需提示
 */
public abstract class UserAccountSubscriber extends SdkHttpResultObserver {
    private final boolean isShowToast;

    public UserAccountSubscriber() {
        this(true);
    }

    public UserAccountSubscriber(boolean isShowToast) {
        this.isShowToast = isShowToast;
    }

    @Override
    protected void onSuccess(SdkHttpResult result) {
        // Gson returns null when data is missing or JSON null, and that case is handled as a
        // failure carrying the server's code and message.
        AccountInfo accountInfo = new Gson().fromJson(result.data, AccountInfo.class);
        if (accountInfo == null) {
            onFailed(new ServerError(result.code, result.msg));
            return;
        }
        onParseAccountSuccess(accountInfo);
    }

    /**
     * Subclasses that override this must call super to keep the toast.
     */
    @Override
    protected void onFailed(Throwable e) {
        if (isShowToast) {
            // A ServerError shows the server's message; any other error shows
            // sdk_hint_no_response. An empty server message shows nothing, as ToastUtil skips
            // empty text.
            ToastUtil.showToastShort(IxriZaCore.getApplicationContext(), e instanceof ServerError
                    ? e.getMessage() : IxriZaCore.getApplicationContext().getString(R.string.sdk_hint_no_response));
        }
    }

    protected abstract void onParseAccountSuccess(AccountInfo accountInfo);
}
