/*
 * Process-wide singletons for the user module: the current account, the registered platforms by
 * name, the game's listener together with a game restart, and page-view reporting. Each is created
 * once in its companion object, and every caller shares its state.
 */
package com.ixriza.sdk.user.base

import android.content.Intent
import com.ixriza.sdk.component.logger.IxriZaLogger
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.user.base.model.AccountInfo

/** 当前登录的账号 */
class AccountManager private constructor() {
    var account: AccountInfo? = null
    /**
     * Derived on each read, so it is null whenever no account is set or the account has no id.
     */
    val userId: String? get() = account?.userId

    companion object {
        @JvmStatic
        val instance = AccountManager()
    }
}

/** 已注册的第三方账号平台，按名称 */
class UserInstanceManager private constructor() {
    private val instances = HashMap<String, AbsThirdPartyUserInstance>()

    fun registerUserInstance(instance: AbsThirdPartyUserInstance) {
        // A second platform with the same name replaces the first.
        instances[instance.name] = instance
    }

    /**
     * null when no platform of that name was registered.
     */
    fun getUserInstance(name: String): AbsThirdPartyUserInstance? = instances[name]

    companion object {
        @JvmStatic
        val instance = UserInstanceManager()
    }
}

class LoginManager private constructor() {
    /** 游戏设置的回调，绑定成功后通知它 */
    var gameListener: OnUserApiCallbackListener? = null

    fun handleGameBound(platform: Int) {
        LogUtil.i("game bound to platform $platform")
        // With no listener set, the bind is only logged.
        gameListener?.onUserBoundSuccess(platform)
    }

    /** 重新启动游戏的启动页 */
    fun handleReloadGame() {
        val context = IxriZaCore.getApplicationContext()
        // The package's launcher activity; null when the app declares none.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        if (intent == null) {
            LogUtil.e("no launch activity to reload the game")
            return
        }
        // NEW_TASK is needed to start from the application context, and CLEAR_TASK drops the
        // game's current activities so it starts over from its launch page.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    companion object {
        @JvmStatic
        val instance = LoginManager()
    }
}

class UserEventReportManager private constructor() {
    /**
     * The throwable form always reports result "fail" with the throwable's message, which is null
     * when it has none or when throwable is null.
     */
    fun reportPVResult(action: String, pageName: String?, throwable: Throwable?) =
        reportPVResult(action, pageName, "fail", throwable?.message)

    /**
     * Written as a "pv" info event through IxriZaLogger.
     */
    fun reportPVResult(action: String, pageName: String?, result: String, errorMsg: String?) =
        IxriZaLogger.logInfo("pv", mapOf("action" to action, "page" to pageName, "result" to result, "error" to errorMsg))

    companion object {
        @JvmStatic
        val instance = UserEventReportManager()
    }
}
