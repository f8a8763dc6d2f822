/*
 * Screen where the user logs in manually with a hikitsugi code and password. A throttled Confirm
 * tap checks both fields, then a confirmation dialog calls hikitsugiViewModel.manuallyLogin.
 * manuallyLoginLiveData drives the button's progress state. On success, a hint dialog finishes the
 * screen and calls HikitsugiManager.handleReloadGame. The right button, shown with a FAQ
 * background, opens SocialProvider.openMyIssues.
 */
package com.ixriza.sdk.user.hikitsugi.ui

import android.text.TextUtils
import android.view.View
import com.ixriza.sdk.component.util.ToastUtil
import com.ixriza.sdk.core.provider.SocialProvider
import com.ixriza.sdk.user.base.http.ViewResult
import com.ixriza.sdk.user.base.util.ThrottlerFastClicksHelper
import com.ixriza.sdk.user.base.util.finish
import com.ixriza.sdk.user.base.util.findView
import com.ixriza.sdk.user.base.util.getStringById
import com.ixriza.sdk.user.hikitsugi.HikitsugiManager
import com.ixriza.sdk.user.hikitsugi.R
import com.ixriza.sdk.user.hikitsugi.StringFog
import com.ixriza.sdk.user.hikitsugi.util.HikitsugiUtil
import com.ixriza.sdk.user.ui.UCCommonHintDialog
import com.ixriza.sdk.user.ui.UCCommonTipDialog
import kotlinx.android.synthetic.main.uc_hikitsugi_inherit_fragment.*

class HikitsugiLoginFragment : BaseHikitsugiFragment() {


    override fun layoutId(): Int {
        return R.layout.uc_hikitsugi_inherit_fragment
    }

    override fun setup() {
        hideTitle()
        setRightButtonBackground(R.drawable.uc_hikitsugi_faq)
        showRightButton()
        // The fragment is the lifecycle owner here; Begin starts the button's progress, and both
        // Success and Error stop it before reacting.
        hikitsugiViewModel.manuallyLoginLiveData.observe(this) {
            when (it) {
                is ViewResult.Begin -> {
                    btnConfirm.start()
                }
                is ViewResult.Success -> {
                    btnConfirm.stop()
                    showSuccessHintDialog()
                }
                is ViewResult.Error -> {
                    btnConfirm.stop()
                    // An Error with a null or empty message only stops the button, with no toast.
                    if (!TextUtils.isEmpty(it.errorMsg)) {
                        ToastUtil.showToastShort(activity, it.errorMsg)
                    }
                }
            }
        }
        // The code field's underline turns orange while focused and grey otherwise.
        etCode?.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                llCode?.setBackgroundResource(R.drawable.uc_common_input_underline_orange)
            } else {
                llCode?.setBackgroundResource(R.drawable.uc_common_input_underline_grey)
            }
        }

        llPwd?.setDefaultVisible(true)
        btnConfirm.isEnabled = false
        btnConfirm.addRelatedEditText(etCode)
        btnConfirm.addRelatedEditText(llPwd.editText)
        btnConfirm.setOnClickListener {
            // Taps that ThrottlerFastClicksHelper does not count as effective are dropped, so
            // quick repeated taps do nothing.
            if (!ThrottlerFastClicksHelper.isEffectiveClick(StringFog.decrypt(""))) {
                return@setOnClickListener
            }
            // Both checks must pass (a non-empty code and a password accepted by
            // checkHikitsugiPassword) before the confirmation dialog appears; otherwise the tap
            // has no effect here.
            if (!TextUtils.isEmpty(etCode.text.toString()) &&
                HikitsugiUtil.checkHikitsugiPassword(requireContext(), llPwd.password)) {
                showDialog()
            }
        }
        // ivRight is the right button shown above with the FAQ drawable, and it uses the same
        // click throttling.
        findView<View>(R.id.ivRight)?.setOnClickListener {
            if (!ThrottlerFastClicksHelper.isEffectiveClick(StringFog.decrypt(""))) {
                return@setOnClickListener
            }
            SocialProvider.openMyIssues(requireActivity(), StringFog.decrypt(""))
        }
    }


    // The login request is sent only from the positive button; the negative button gets no
    // listener.
    private fun showDialog() {
        val dialog = UCCommonTipDialog()
        dialog.setMessage(getStringById(R.string.sdk_uc_hikitsugi_inherit_confirm_message))
        dialog.setNegativeBtnText(getStringById(R.string.sdk_cancel_button), null)
        dialog.setPositiveBtnText(getStringById(R.string.sdk_confirm_button), object : UCCommonTipDialog.OnPositiveButtonClickListener {
            override fun onClick(view: View) {
                // The code and password are read when the positive button is tapped, not when the
                // dialog was built.
                hikitsugiViewModel.manuallyLogin(etCode.text.toString(), llPwd.password!!)
            }
        })
        // The dialog is shown only while the fragment has an activity; when detached, nothing
        // appears and no login starts.
        activity?.let {
            UCCommonTipDialog.show(it, dialog)
        }
    }

    private fun showSuccessHintDialog() {
        // With no activity, no hint dialog can be shown, so the screen finishes and the game
        // reload runs at once.
        if (activity == null) {
            finish()
            HikitsugiManager.handleReloadGame()
            return
        }
        val message = getStringById(R.string.sdk_uc_hikitsugi_login_success_hint)
        // Finishing and reloading wait for the hint dialog's callback, so the reload happens only
        // after the user responds to it.
        UCCommonHintDialog.show(message, false, activity!!) {
            finish()
            HikitsugiManager.handleReloadGame()
        }
    }
}
