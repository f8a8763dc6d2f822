/*
 * Fragment helpers that tolerate a detached fragment: string lookup, closing a page and finding a
 * view.
 */
package com.ixriza.sdk.user.base.util

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Gives an empty string instead of failing when the context is null, as it is for a fragment not
 * attached.
 */
fun getStringById(context: Context?, id: Int): String = context?.getString(id) ?: ""

fun getStringById(fragment: Fragment, id: Int): String = getStringById(fragment.context, id)

@JvmName("getFragmentStringById")
fun Fragment.getStringById(id: Int): String = getStringById(context, id)

/** 关闭页面：有返回栈时返回上一页，否则关闭所在的 Activity */
fun finish(fragment: Fragment) {
    if (fragment.parentFragmentManager.backStackEntryCount > 0) {
        fragment.parentFragmentManager.popBackStack()
    } else {
        // A fragment with no activity is left as it is.
        fragment.activity?.finish()
    }
}

@JvmName("finishFragment")
fun Fragment.finish() = finish(this)

/**
 * null before the fragment's view is created or after it is destroyed.
 */
fun <T : View> Fragment.findView(id: Int): T? = view?.findViewById(id)
