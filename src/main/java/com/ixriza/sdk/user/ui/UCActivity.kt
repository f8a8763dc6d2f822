/*
 * Hosts one SDK page at a time in the content area. onCreate opens the route and arguments from
 * the launching intent, showPage swaps pages, and back presses go to the current BaseUCFragment.
 * If RouteUtil cannot build the route, the activity closes.
 */
package com.ixriza.sdk.user.ui

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.ixriza.sdk.user.base.util.RouteUtil

/** 显示 SDK 页面的 Activity，打开 intent 中的路由 */
class UCActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is skipped on recreation, where the fragment manager restores the existing page
        // instead of adding a second one.
        if (savedInstanceState == null) {
            showPage(intent.getStringExtra(RouteUtil.EXTRA_ROUTE), intent.getBundleExtra(RouteUtil.EXTRA_ARGS), false)
        }
    }

    internal fun showPage(route: String?, args: Bundle?, addToBackStack: Boolean) {
        val page = RouteUtil.createPage(route, args)
        if (page == null) {
            finish()
            return
        }
        // The route string doubles as the fragment tag.
        val transaction = supportFragmentManager.beginTransaction().replace(android.R.id.content, page, route)
        if (addToBackStack) {
            transaction.addToBackStack(route)
        }
        transaction.commit()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val page = supportFragmentManager.findFragmentById(android.R.id.content)
        // A BaseUCFragment page decides what back does; any other fragment gets the default
        // behaviour.
        if (page is BaseUCFragment) {
            page.handleBackPressed()
        } else {
            super.onBackPressed()
        }
    }
}
