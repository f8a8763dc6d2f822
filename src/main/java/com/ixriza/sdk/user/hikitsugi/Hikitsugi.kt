/*
 * Declares the route strings of the four hikitsugi pages and, when the module's init runs, maps
 * each route to its fragment class in RouteUtil, so a page can later be built from its route
 * string. HikitsugiManager also passes game reloads on to the shared LoginManager instance.
 */
package com.ixriza.sdk.user.hikitsugi

import android.app.Activity
import android.content.Context
import com.ixriza.sdk.core.IModuleService
import com.ixriza.sdk.core.config.SDKConfig
import com.ixriza.sdk.user.base.LoginManager
import com.ixriza.sdk.user.base.util.RouteUtil
import com.ixriza.sdk.user.hikitsugi.ui.HikitsugiLoginFragment
import com.ixriza.sdk.user.hikitsugi.ui.HikitsugiMangeFragment
import com.ixriza.sdk.user.hikitsugi.ui.HikitsugiRegisterFragment
import com.ixriza.sdk.user.hikitsugi.ui.HikitsugiSetPasswordFragment

/** 字符串混淆：原样返回 */
object StringFog {
    /**
     * Returns its argument unchanged, so a caller gets back exactly the string it passes in.
     */
    fun decrypt(data: String): String = data
}

object HikitsugiManager {
    const val ROUTE_MANAGE = "hikitsugi/manage"
    const val ROUTE_REGISTER = "hikitsugi/register"
    const val ROUTE_SET_PASSWORD = "hikitsugi/setPassword"
    const val ROUTE_LOGIN = "hikitsugi/login"

    /**
     * Only delegates to LoginManager's shared instance and does nothing else.
     */
    fun handleReloadGame() {
        LoginManager.instance.handleReloadGame()
    }
}

/** 登记引继页面的路由 */
class HikitsugiModuleService : IModuleService {
    /**
     * These registrations must be in place before UCActivity asks RouteUtil to build one of these
     * pages.
     */
    override fun init(context: Context) {
        RouteUtil.register(HikitsugiManager.ROUTE_MANAGE, HikitsugiMangeFragment::class.java)
        RouteUtil.register(HikitsugiManager.ROUTE_REGISTER, HikitsugiRegisterFragment::class.java)
        RouteUtil.register(HikitsugiManager.ROUTE_SET_PASSWORD, HikitsugiSetPasswordFragment::class.java)
        RouteUtil.register(HikitsugiManager.ROUTE_LOGIN, HikitsugiLoginFragment::class.java)
    }

    /**
     * Does nothing with the activity or the config.
     */
    override fun initModule(activity: Activity, sdkConfig: SDKConfig) {
    }
}
