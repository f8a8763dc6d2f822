/*
 * Holds two small AlertDialog helpers. UCCommonTipDialog collects a message, button texts and
 * listeners through setters. Its static show then builds the dialog and replaces both button
 * handlers, so each click first dismisses the dialog and then calls the stored listener.
 * UCCommonHintDialog shows a single OK button whose click runs onConfirm.
 */
package com.ixriza.sdk.user.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View

/** 确认框：消息、取消和确认按钮 */
class UCCommonTipDialog {
    private var message: String? = null
    private var negativeText: String? = null
    private var negativeListener: View.OnClickListener? = null
    private var positiveText: String? = null
    private var positiveListener: OnPositiveButtonClickListener? = null

    interface OnPositiveButtonClickListener {
        fun onClick(view: View)
    }

    fun setMessage(message: String) {
        this.message = message
    }

    fun setNegativeBtnText(text: String, listener: View.OnClickListener?) {
        negativeText = text
        negativeListener = listener
    }

    fun setPositiveBtnText(text: String, listener: OnPositiveButtonClickListener?) {
        positiveText = text
        positiveListener = listener
    }

    companion object {
        @JvmStatic
        fun show(activity: Activity, tipDialog: UCCommonTipDialog) {
            // The buttons are added with null listeners and wired up after show(), because
            // getButton returns them only once the dialog is showing.
            val dialog = AlertDialog.Builder(activity).setMessage(tipDialog.message)
                .setNegativeButton(tipDialog.negativeText, null)
                .setPositiveButton(tipDialog.positiveText, null)
                .show()
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener {
                dialog.dismiss()
                // The listener is optional: if none is set, the click only dismisses the dialog.
                tipDialog.negativeListener?.onClick(it)
            }
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                dialog.dismiss()
                tipDialog.positiveListener?.onClick(it)
            }
        }
    }
}

/** 提示框：消息和一个确认按钮，关闭后回调 */
object UCCommonHintDialog {
    @JvmStatic
    fun show(message: String, cancelable: Boolean, activity: Activity, onConfirm: () -> Unit) {
        // When cancelable is false, the back key cannot close the dialog, so OK is the only way
        // out. If the dialog is cancelled, onConfirm is not called.
        AlertDialog.Builder(activity).setMessage(message).setCancelable(cancelable)
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm() }
            .show()
    }
}
