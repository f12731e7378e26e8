/*
 * Adapts a HomeViewModel supplier to KlayViewModelFactory, and each createKlayVM call invokes the
 * supplier.
 */
package com.elroren.feature.home

import com.bytedance.kmp.klay.vm.KlayViewModel
import com.bytedance.kmp.klay.vm.KlayViewModelFactory

class HomeStateHostVmFactory(
    private val vmFactory: () -> HomeViewModel,
) : KlayViewModelFactory<KlayViewModel>() {
    override fun createKlayVM(): KlayViewModel = vmFactory()
}
