/*
 * Writes error and info messages to Android's log, all under the one tag IxriZaSDK so they can be
 * filtered together.
 */
package com.ixriza.sdk.component.util

import android.util.Log

object LogUtil {
    private const val TAG = "IxriZaSDK"

    @JvmStatic
    fun e(message: String) {
        Log.e(TAG, message)
    }

    @JvmStatic
    fun i(message: String) {
        Log.i(TAG, message)
    }
}
