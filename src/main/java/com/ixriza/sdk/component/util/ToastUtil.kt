/*
 * Shows short or long toasts from a string or a string resource; all four entry points end in
 * show.
 */
package com.ixriza.sdk.component.util

import android.content.Context
import android.widget.Toast

object ToastUtil {
    @JvmStatic
    fun showToastShort(context: Context?, resId: Int) = show(context, context?.getString(resId), Toast.LENGTH_SHORT)

    @JvmStatic
    fun showToastShort(context: Context?, text: String?) = show(context, text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showToastLong(context: Context?, resId: Int) = show(context, context?.getString(resId), Toast.LENGTH_LONG)

    @JvmStatic
    fun showToastLong(context: Context?, text: String?) = show(context, text, Toast.LENGTH_LONG)

    /**
     * Does nothing when context is null or the text is null or empty; a resource overload called
     * with a null context reaches here with null text and so shows nothing.
     */
    private fun show(context: Context?, text: String?, duration: Int) {
        if (context != null && !text.isNullOrEmpty()) {
            Toast.makeText(context, text, duration).show()
        }
    }
}
