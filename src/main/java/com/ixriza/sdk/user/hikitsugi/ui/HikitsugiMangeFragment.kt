/*
 * Hub screen with register, set-password and inherit buttons, whose visibility depends on the
 * openScenes argument. Scene 1 hides set-password. Scene 2 also hides back and ignores back
 * presses. Any other value hides register. Set-password calls fetchCode and routes on only when
 * fetchCodeLiveData reports success, while the other two buttons route directly through
 * RouteUtil.open.
 */
package com.ixriza.sdk.user.hikitsugi.ui

import android.view.View
import android.view.animation.Animation
import com.ixriza.sdk.component.util.ToastUtil
import com.ixriza.sdk.user.base.http.ViewResult
import com.ixriza.sdk.user.base.util.FragmentAnimationUtil
import com.ixriza.sdk.user.base.util.RouteUtil
import com.ixriza.sdk.user.hikitsugi.R
import com.ixriza.sdk.user.hikitsugi.StringFog
import kotlinx.android.synthetic.main.uc_hikitsugi_manager_fragment.*

class HikitsugiMangeFragment: BaseHikitsugiFragment() {

    // This is read once, on first use in setup. It is -1 only when arguments is null; a Bundle
    // lacking the key gives getInt's default of 0. Both cases take the else branch and hide
    // register.
    private val openScenes by lazy { arguments?.getInt(StringFog.decrypt("")) ?: -1 }

    override fun layoutId(): Int {
        return R.layout.uc_hikitsugi_manager_fragment
    }

    override fun setup() {
        super.setup()
        hideRightButton()
        hideTitle()
        when (openScenes) {
            1 -> {
                btnSetPwd.visibility = View.GONE
            }
            // Scene 2 shows no back control, and handleBackPressed also blocks the system back.
            2 -> {

                btnSetPwd.visibility = View.GONE
                hideBack()
            }
            else -> {
                btnReg.visibility = View.GONE
            }
        }

        btnReg.setOnClickListener {
            activity?.let { act ->
                RouteUtil.open(act, StringFog.decrypt(""))
            }
        }

        btnSetPwd.setOnClickListener {
            hikitsugiViewModel.fetchCode()
        }

        btnInherit.setOnClickListener {
            activity?.let { act ->
                RouteUtil.open(act, StringFog.decrypt(""))
            }
        }
        initFetchCodeLiveData()
    }

    override fun handleBackPressed() {
        // Returning without calling super swallows the back press, keeping scene 2 on this screen.
        if (openScenes == 2) {
            return
        }
        super.handleBackPressed()
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return FragmentAnimationUtil.createVerticalTransitAnimation(requireActivity(), tag, transit, enter, nextAnim)
    }

    private fun initFetchCodeLiveData() {
        // Begin starts the set-password button's progress. Success stops it and routes on only if
        // an activity exists. Error stops it and shows a long toast. Any other result is ignored.
        hikitsugiViewModel.fetchCodeLiveData.observe(this) { result ->
            when (result) {
                is ViewResult.Begin -> {
                    btnSetPwd.start()
                }
                is ViewResult.Success -> {
                    btnSetPwd.stop()
                    activity?.let {
                        RouteUtil.open(it, StringFog.decrypt(""))
                    }
                }
                is ViewResult.Error -> {
                    btnSetPwd.stop()
                    ToastUtil.showToastLong(context, result.errorMsg)
                }
                else -> {
                }
            }
        }
    }
}
