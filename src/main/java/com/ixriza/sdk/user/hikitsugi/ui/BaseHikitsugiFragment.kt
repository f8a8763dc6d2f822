/*
 * Base for hikitsugi screens: each subclass gets its own HikitsugiViewModel scoped to the fragment
 * itself, and setup does nothing by default.
 */
package com.ixriza.sdk.user.hikitsugi.ui

import androidx.fragment.app.viewModels
import com.ixriza.sdk.user.hikitsugi.viewmodel.HikitsugiViewModel
import com.ixriza.sdk.user.ui.BaseUCFragment

abstract class BaseHikitsugiFragment : BaseUCFragment() {
    val hikitsugiViewModel: HikitsugiViewModel by viewModels(ownerProducer = { this })

    override fun setup() {
        // no op
    }
}
