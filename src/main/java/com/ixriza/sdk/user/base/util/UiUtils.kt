/*
 * UI helpers for the SDK pages: a click throttle, a password match check, page slide animations,
 * and the router that maps route names to fragment classes and shows them in UCActivity.
 */
package com.ixriza.sdk.user.base.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.fragment.app.Fragment
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.component.util.ToastUtil
import com.ixriza.sdk.user.R
import com.ixriza.sdk.user.ui.UCActivity

/** 同一按键 500ms 内的重复点击无效 */
object ThrottlerFastClicksHelper {
    private const val INTERVAL = 500L
    /**
     * Last accepted click time per key; refused clicks don't update it, so the window counts from
     * the last accepted one.
     */
    private val lastClicks = HashMap<String, Long>()

    fun isEffectiveClick(key: String): Boolean {
        val now = SystemClock.uptimeMillis()
        val last = lastClicks[key]
        // With clicks at 1000, 1300 and 1500 ms, 1300 is refused because 300 < 500, and 1500 is
        // accepted because 500 is not less than 500.
        if (last != null && now - last < INTERVAL) {
            return false
        }
        lastClicks[key] = now
        return true
    }
}

object CheckUtil {
    /** 两次输入的密码不同时提示并返回 false */
    fun isPasswordEquals(context: Context?, password: String?, rePassword: String?): Boolean {
        // Plain equality, so two nulls or two empty strings count as a match.
        if (password == rePassword) {
            return true
        }
        ToastUtil.showToastShort(context, R.string.sdk_uc_password_not_equal)
        return false
    }
}

object FragmentAnimationUtil {
    /** 页面切换时上下滑动；没有切换时用默认动画 */
    fun createVerticalTransitAnimation(activity: Activity, tag: String?, transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // Both transit and nextAnim being 0 is the no-transition case; either one non-zero is
        // enough to slide.
        if (transit == 0 && nextAnim == 0) {
            return null
        }
        // Entering slides up from one own height below into place (Y from 1 to 0); leaving slides
        // from place to one height below (Y from 0 to 1).
        val from = if (enter) 1f else 0f
        return TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, 1f - from).apply {
            duration = activity.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        }
    }
}

/** SDK 页面的路由：各模块登记页面，open 在 UCActivity 中打开 */
object RouteUtil {
    const val EXTRA_ROUTE = "route"
    const val EXTRA_ARGS = "args"
    /**
     * Filled by register; a later registration of the same route replaces its page class.
     */
    private val routes = HashMap<String, Class<out Fragment>>()

    @JvmStatic
    fun register(route: String, page: Class<out Fragment>) {
        routes[route] = page
    }

    @JvmStatic
    @JvmOverloads
    fun open(activity: Activity, route: String, args: Bundle? = null) {
        // An unregistered route only logs and opens nothing.
        if (!routes.containsKey(route)) {
            LogUtil.e("RouteUtil: no page for route '$route'")
            return
        }
        if (activity is UCActivity) {
            // Inside UCActivity the page is shown in place; from any other activity a new
            // UCActivity receives the route and arguments as extras.
            activity.showPage(route, args, true)
        } else {
            activity.startActivity(Intent(activity, UCActivity::class.java).putExtra(EXTRA_ROUTE, route).putExtra(EXTRA_ARGS, args))
        }
    }

    /**
     * Builds the page through its no-argument constructor, so every registered fragment class
     * needs one; a route with no page gives null.
     */
    internal fun createPage(route: String?, args: Bundle?): Fragment? =
        routes[route]?.getDeclaredConstructor()?.newInstance()?.apply { arguments = args }
}
