/*
 * Screen that shows the account's Hikitsugi code and lets the user set a password for it. setup
 * attaches observers to fetchCodeLiveData and setPasswordLiveData, then calls fetchCode, so the
 * fetched code lands in tvCode. A confirm click needs a non-empty code, two passwords that pass
 * the checks, and equal passwords. It then opens a warning dialog whose positive button calls
 * setPassword with the code and the password. Tapping the code copies it to the clipboard, and the
 * right button opens the user's issues page through SocialProvider.
 */
package com.ixriza.sdk.user.hikitsugi.ui

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.ixriza.sdk.component.util.ToastUtil
import com.ixriza.sdk.core.provider.SocialProvider
import com.ixriza.sdk.user.base.http.ViewResult
import com.ixriza.sdk.user.base.util.CheckUtil
import com.ixriza.sdk.user.base.util.findView
import com.ixriza.sdk.user.base.util.getStringById
import com.ixriza.sdk.user.base.util.ThrottlerFastClicksHelper
import com.ixriza.sdk.user.base.widget.EmailPasswordView
import com.ixriza.sdk.user.base.widget.SendButton
import com.ixriza.sdk.user.hikitsugi.R
import com.ixriza.sdk.user.hikitsugi.StringFog
import com.ixriza.sdk.user.hikitsugi.util.HikitsugiUtil
import com.ixriza.sdk.user.ui.UCCommonTipDialog

internal class HikitsugiSetPasswordFragment : BaseHikitsugiFragment() {
    override fun layoutId(): Int {
        return R.layout.uc_hikitsugi_set_pwd_fragment
    }

    override fun setup() {
        super.setup()
        hideTitle()
        // The right button shows the FAQ drawable, and its click handler is set on ivRight below.
        setRightButtonBackground(R.drawable.uc_hikitsugi_faq)
        showRightButton()
        // Any result other than Success, including Begin and Error, clears the shown code. An
        // empty code then blocks the confirm click.
        hikitsugiViewModel.fetchCodeLiveData.observe(this) { result: ViewResult? ->
            if (result is ViewResult.Success) {
                // data is cast to CharSequence?, so null data shows as empty text.
                requireView().findViewById<TextView>(R.id.tvCode).text = result.data as CharSequence?
            } else {
                requireView().findViewById<TextView>(R.id.tvCode).text = ""
            }
        }
        hikitsugiViewModel.setPasswordLiveData.observe(this) { result: ViewResult? ->
            if (result is ViewResult.Begin) {
                requireView().findViewById<SendButton>(R.id.btnConfirm).start()
            } else if (result is ViewResult.Success) {
                // After a successful save both password fields are cleared, so another change
                // needs fresh input.
                requireView().findViewById<EmailPasswordView>(R.id.llPwd).password = ""
                requireView().findViewById<EmailPasswordView>(R.id.llRePwd).password = ""
                requireView().findViewById<SendButton>(R.id.btnConfirm).stop()
                ToastUtil.showToastShort(context, getStringById(this@HikitsugiSetPasswordFragment, R.string.sdk_uc_hint_hikitsugi_password_success))
            } else {
                // This branch covers Error and any other state, including null. All of them stop
                // the spinner, but only an Error with a non-empty message shows a toast.
                requireView().findViewById<SendButton>(R.id.btnConfirm).stop()
                if (result is ViewResult.Error && !TextUtils.isEmpty(result.errorMsg)) {
                    ToastUtil.showToastShort(context, result.errorMsg)
                }
            }
        }
        // Called only after both observers are attached, so the fetch result is always observed.
        hikitsugiViewModel.fetchCode()

        requireView().findViewById<EmailPasswordView>(R.id.llPwd).setDefaultVisible(false)
        requireView().findViewById<EmailPasswordView>(R.id.llRePwd).setDefaultVisible(false)
        requireView().findViewById<SendButton>(R.id.btnConfirm).isEnabled = false
        requireView().findViewById<SendButton>(R.id.btnConfirm).addRelatedEditText(requireView().findViewById<EmailPasswordView>(R.id.llPwd).editText)
        requireView().findViewById<SendButton>(R.id.btnConfirm).addRelatedEditText(requireView().findViewById<EmailPasswordView>(R.id.llRePwd).editText)
        requireView().findViewById<SendButton>(R.id.btnConfirm).setOnClickListener {
            if (!ThrottlerFastClicksHelper.isEffectiveClick(StringFog.decrypt(""))) {
                return@setOnClickListener
            }
            // For example, after a failed fetch tvCode is empty and the click does nothing.
            if (!TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.tvCode).text.toString())) {
                if (HikitsugiUtil.checkHikitsugiPassword(requireContext(), requireView().findViewById<EmailPasswordView>(R.id.llPwd).password)) {
                    if (HikitsugiUtil.checkHikitsugiPassword(requireContext(), requireView().findViewById<EmailPasswordView>(R.id.llRePwd).password)) {
                        if (CheckUtil.isPasswordEquals(context, requireView().findViewById<EmailPasswordView>(R.id.llPwd).password, requireView().findViewById<EmailPasswordView>(R.id.llRePwd).password)) {
                            showDialog()
                        }
                    }
                }
            }
        }

        requireView().findViewById<TextView>(R.id.tvCode).setOnClickListener {
            // Copies whatever text is shown, even when it is empty, and the toast appears either
            // way.
            HikitsugiUtil.copyToClipboard(requireView().findViewById<TextView>(R.id.tvCode).text.toString(), requireContext())
            ToastUtil.showToastShort(context, getStringById(this@HikitsugiSetPasswordFragment, R.string.sdk_uc_hikisugi_copied))
        }

        // findView may return null, in which case the button gets no listener. Clicks are
        // throttled like the confirm button.
        findView<View>(R.id.ivRight)?.setOnClickListener {
            if (!ThrottlerFastClicksHelper.isEffectiveClick(StringFog.decrypt(""))) {
                return@setOnClickListener
            }
            SocialProvider.openMyIssues(requireActivity(), StringFog.decrypt(""))
        }
    }

    /**
     * Reuses the registration warning text. The dialog passes no value in; the code and the first
     * password are read again when the dialog is confirmed.
     */
    private fun showDialog() {
        val dialog = UCCommonTipDialog().apply {
            setMessage(getStringById(this@HikitsugiSetPasswordFragment, R.string.sdk_uc_hikitsugi_reg_warn_hint))
            setNegativeBtnText(getStringById(this@HikitsugiSetPasswordFragment, R.string.sdk_cancel_button), null)
            setPositiveBtnText(getStringById(this@HikitsugiSetPasswordFragment, R.string.sdk_confirm_button), object : UCCommonTipDialog.OnPositiveButtonClickListener {
                override fun onClick(view: View) {
                    // Only the first password field is sent, because equality was already checked.
                    // A null password becomes an empty string.
                    hikitsugiViewModel.setPassword(requireView().findViewById<TextView>(R.id.tvCode).text.toString(), requireView().findViewById<EmailPasswordView>(R.id.llPwd).password ?: "")
                }
            })
        }

        // No dialog appears, and no password is set, if the fragment is detached from its
        // activity.
        activity?.let {
            UCCommonTipDialog.show(it, dialog)
        }
    }
}
