/*
 * Sits between the SDK and the game's listener: each of the seven callbacks logs its arguments at
 * info level, then forwards them unchanged. A null listener is allowed, and results are then only
 * logged.
 */
package com.ixriza.sdk.user.base

import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.user.base.model.AccountInfo

/** 把结果转给游戏的回调（可为空），并记入日志 */
class UserApiCallbackWrapper(private val listener: OnUserApiCallbackListener?) : OnUserApiCallbackListener {
    /**
     * accountInfo may be null; its user id then logs as null and null is passed on to the game.
     */
    override fun onUserLoginSuccess(platform: Int, accountInfo: AccountInfo?, fromServer: Boolean) {
        LogUtil.i("login success $platform ${accountInfo?.userId}")
        listener?.onUserLoginSuccess(platform, accountInfo, fromServer)
    }

    override fun onUserLoginFail(platform: Int, code: String?, message: String?) {
        LogUtil.i("login fail $platform $code $message")
        listener?.onUserLoginFail(platform, code, message)
    }

    override fun onUserRegisterSuccess(platform: Int, accountInfo: AccountInfo?, fromServer: Boolean) {
        LogUtil.i("register success $platform ${accountInfo?.userId}")
        listener?.onUserRegisterSuccess(platform, accountInfo, fromServer)
    }

    override fun onUserRegisterFail(platform: Int, code: String?, message: String?) {
        LogUtil.i("register fail $platform $code $message")
        listener?.onUserRegisterFail(platform, code, message)
    }

    override fun onUserBoundSuccess(platform: Int) {
        LogUtil.i("bind success $platform")
        listener?.onUserBoundSuccess(platform)
    }

    override fun onUserBoundFail(platform: Int, code: String?, message: String?) {
        LogUtil.i("bind fail $platform $code $message")
        listener?.onUserBoundFail(platform, code, message)
    }

    override fun onPlatformUserCancel(platform: Int) {
        LogUtil.i("cancel $platform")
        listener?.onPlatformUserCancel(platform)
    }
}
