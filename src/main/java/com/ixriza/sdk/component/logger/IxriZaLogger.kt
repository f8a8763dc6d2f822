/*
 * Formats fatal, info and error reports into single strings and writes them through LogUtil, fatal
 * and error at error level, info at info level.
 */
package com.ixriza.sdk.component.logger

import android.util.Log
import com.ixriza.sdk.component.util.LogUtil

object IxriZaLogger {
    @JvmStatic
    fun logFatal(t: Throwable?, data: Map<String, Any?>, type: String, message: String?) {
        LogUtil.e("fatal $type: $message $data")
    }

    @JvmStatic
    fun logInfo(event: String, data: Map<String, String?>) {
        LogUtil.i("$event $data")
    }

    @JvmStatic
    fun logError(t: Throwable) {
        // The whole stack trace, causes included, goes out as one message.
        LogUtil.e(Log.getStackTraceString(t))
    }
}
