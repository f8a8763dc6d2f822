/*
 * Keeps at most one loading dialog per instance, showing the sdk_loading string.
 */
package com.ixriza.sdk.user

import android.app.Activity
import android.app.ProgressDialog

/** 第三方登录 API 的基类：授权期间显示等待框 */
open class BaseApi {
    private var dialog: ProgressDialog? = null

    protected fun showDialog(activity: Activity) {
        // Dismisses any dialog already shown, so repeated calls never leave an earlier one open
        // with nothing referring to it.
        hideDialog()
        dialog = ProgressDialog.show(activity, null, activity.getString(R.string.sdk_loading))
    }

    protected fun hideDialog() {
        // Only a dialog still showing is dismissed; the reference is cleared either way.
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}
