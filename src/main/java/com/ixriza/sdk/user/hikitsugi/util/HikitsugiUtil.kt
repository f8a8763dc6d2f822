/*
 * Holds the password check used by the hikitsugi pages, which shows the rule as a toast when a
 * password fails. It also holds a helper that puts text on the system clipboard.
 */
package com.ixriza.sdk.user.hikitsugi.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.ixriza.sdk.component.util.ToastUtil
import com.ixriza.sdk.user.hikitsugi.R

object HikitsugiUtil {
    /**
     * The whole string must match: "abc123" passes, while "ab" (too short) and "abc_12"
     * (underscore) fail.
     */
    private val PASSWORD_RULE = Regex("[A-Za-z0-9]{6,16}")

    /** 密码为 6 到 16 位字母或数字，否则提示规则 */
    fun checkHikitsugiPassword(context: Context, password: String?): Boolean {
        // A null password counts as invalid, so the rule toast is shown for it as well.
        if (password != null && PASSWORD_RULE.matches(password)) {
            return true
        }
        ToastUtil.showToastShort(context, R.string.sdk_uc_hikitsugi_password_rule)
        return false
    }

    fun copyToClipboard(text: String, context: Context) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Replaces the current primary clip with a plain-text clip that has no label.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }
}
