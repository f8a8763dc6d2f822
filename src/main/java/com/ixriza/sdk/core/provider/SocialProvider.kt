/*
 * Opens the support address from SDKConfig in whatever app views it, logging which caller asked;
 * IxriZaCore.init must have loaded the config first.
 */
package com.ixriza.sdk.core.provider

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.core.IxriZaCore

object SocialProvider {
    /** 打开配置中的客服页面 */
    @JvmStatic
    fun openMyIssues(activity: Activity, source: String) {
        LogUtil.i("openMyIssues from '$source'")
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(IxriZaCore.getSdkConfig().supportUrl)))
    }
}
