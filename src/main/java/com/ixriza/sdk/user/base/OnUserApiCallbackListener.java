/*
 * Callbacks through which the game learns how each account flow ended: login, register and bind
 * each end in success or failure, and onPlatformUserCancel reports a cancel on the platform's
 * side.
 */
package com.ixriza.sdk.user.base;

import com.ixriza.sdk.user.base.model.AccountInfo;

/**
 * 游戏接收账号操作结果的回调，platform 为平台编号（Twitter 为 5）
 */
public interface OnUserApiCallbackListener {
    void onUserLoginSuccess(int platform, AccountInfo accountInfo, boolean fromServer);

    void onUserLoginFail(int platform, String code, String message);

    void onUserRegisterSuccess(int platform, AccountInfo accountInfo, boolean fromServer);

    void onUserRegisterFail(int platform, String code, String message);

    void onUserBoundSuccess(int platform);

    void onUserBoundFail(int platform, String code, String message);

    void onPlatformUserCancel(int platform);
}
