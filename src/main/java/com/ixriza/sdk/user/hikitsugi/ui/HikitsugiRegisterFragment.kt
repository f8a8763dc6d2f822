/*
 * Hikitsugi registration screen where the user either picks a password or skips, and then confirms
 * a warning before registration starts. A confirm click must pass the throttle, two password
 * checks and an equality check before the warning dialog opens. Skipping opens the same dialog.
 * Confirming the dialog calls hikitsugiViewModel.manuallyRegister. The ViewModel then reports
 * Begin, Success or Error through manuallyRegisterLiveData. The observer uses those states to
 * drive the button spinner, the skip link and toasts. On Success it also closes the page and
 * reloads the game.
 */
package com.ixriza.sdk.user.hikitsugi.ui

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.ixriza.sdk.component.util.ToastUtil
import com.ixriza.sdk.user.base.http.ViewResult
import com.ixriza.sdk.user.base.util.CheckUtil
import com.ixriza.sdk.user.base.util.finish
import com.ixriza.sdk.user.base.util.getStringById
import com.ixriza.sdk.user.base.util.ThrottlerFastClicksHelper
import com.ixriza.sdk.user.base.widget.EmailPasswordView
import com.ixriza.sdk.user.base.widget.SendButton
import com.ixriza.sdk.user.hikitsugi.HikitsugiManager
import com.ixriza.sdk.user.hikitsugi.R
import com.ixriza.sdk.user.hikitsugi.StringFog
import com.ixriza.sdk.user.hikitsugi.util.HikitsugiUtil
import com.ixriza.sdk.user.ui.UCCommonTipDialog

internal class HikitsugiRegisterFragment : BaseHikitsugiFragment() {

    override fun layoutId(): Int {
        return R.layout.uc_hikitsugi_register_fragment
    }

    override fun setup() {
        super.setup()
        hideTitle()
        // The observer is registered before any click handler can call manuallyRegister, and it
        // uses the fragment itself as lifecycle owner. Begin disables the skip link so a second,
        // password-less registration cannot start while one is running.
        hikitsugiViewModel.manuallyRegisterLiveData.observe(this) { result: ViewResult? ->
            if (result is ViewResult.Begin) {
                requireView().findViewById<SendButton>(R.id.btnConfirm).start()
                requireView().findViewById<TextView>(R.id.tvSkip).isEnabled = false
            } else if (result is ViewResult.Success) {
                requireView().findViewById<SendButton>(R.id.btnConfirm).stop()
                requireView().findViewById<TextView>(R.id.tvSkip).isEnabled = true
                ToastUtil.showToastShort(activity, getStringById(this@HikitsugiRegisterFragment, R.string.sdk_uc_hikitsugi_reg_success_hint))
                // Close the page and reload the game after a short delay
                Handler(Looper.getMainLooper()).postDelayed({
                    finish(this@HikitsugiRegisterFragment)
                    HikitsugiManager.handleReloadGame()
                }, 1000L)
            } else if (result is ViewResult.Error) {
                // Error restores the button and the skip link so the user can retry. A null or
                // empty message shows no toast.
                requireView().findViewById<SendButton>(R.id.btnConfirm).stop()
                requireView().findViewById<TextView>(R.id.tvSkip).isEnabled = true
                if (!TextUtils.isEmpty(result.errorMsg)) {
                    ToastUtil.showToastShort(activity, result.errorMsg)
                }
            }
        }
        requireView().findViewById<EmailPasswordView>(R.id.llPwd).setDefaultVisible(false)
        requireView().findViewById<EmailPasswordView>(R.id.llRePwd).setDefaultVisible(false)
        // The confirm button starts disabled and is linked to the editors of both password fields.
        requireView().findViewById<SendButton>(R.id.btnConfirm).isEnabled = false
        requireView().findViewById<SendButton>(R.id.btnConfirm).addRelatedEditText(requireView().findViewById<EmailPasswordView>(R.id.llPwd).editText)
        requireView().findViewById<SendButton>(R.id.btnConfirm).addRelatedEditText(requireView().findViewById<EmailPasswordView>(R.id.llRePwd).editText)
        // The checks run in order: first field valid, second field valid, both equal. The first
        // failing check stops the click, and any feedback for it comes from the check helpers.
        requireView().findViewById<SendButton>(R.id.btnConfirm).setOnClickListener {
            if (ThrottlerFastClicksHelper.isEffectiveClick(StringFog.decrypt(""))) {
                if (HikitsugiUtil.checkHikitsugiPassword(requireContext(), requireView().findViewById<EmailPasswordView>(R.id.llPwd).password)) {
                    if (HikitsugiUtil.checkHikitsugiPassword(requireContext(), requireView().findViewById<EmailPasswordView>(R.id.llRePwd).password)) {
                        if (CheckUtil.isPasswordEquals(context, requireView().findViewById<EmailPasswordView>(R.id.llPwd).password, requireView().findViewById<EmailPasswordView>(R.id.llRePwd).password)) {
                            showDialog(requireView().findViewById<EmailPasswordView>(R.id.llPwd).password)
                        }
                    }
                }
            }
        }
        requireView().findViewById<TextView>(R.id.tvSkip).setOnClickListener {
            // Skip passes null, so manuallyRegister is called without a password after the same
            // warning.
            showDialog(null)
        }
    }

    /**
     * Only the positive button starts registration, because the negative button has a null
     * listener. The password is the value captured when the confirm button was clicked, not a
     * fresh read of the field.
     */
    private fun showDialog(password: String?) {
        val dialog = UCCommonTipDialog().apply {
            setMessage(getStringById(this@HikitsugiRegisterFragment, R.string.sdk_uc_hikitsugi_reg_warn_hint))
            setNegativeBtnText(getStringById(this@HikitsugiRegisterFragment, R.string.sdk_cancel_button), null)
            setPositiveBtnText(getStringById(this@HikitsugiRegisterFragment, R.string.sdk_confirm_button), object : UCCommonTipDialog.OnPositiveButtonClickListener {
                override fun onClick(view: View) {
                    hikitsugiViewModel.manuallyRegister(password)
                }
            })
        }

        // If the fragment has no activity, no dialog appears and nothing is registered.
        activity?.let {
            UCCommonTipDialog.show(it, dialog)
        }
    }
}
