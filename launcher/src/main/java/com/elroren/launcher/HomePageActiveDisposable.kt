/*
 * Compose effect result that marks the home page inactive on HomeViewModel when disposed.
 */
package com.elroren.launcher

import androidx.compose.runtime.DisposableEffectResult
import com.elroren.feature.home.HomeViewModel

internal class HomePageActiveDisposable(
    private val homeViewModel: HomeViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        homeViewModel.updatePageActive(active = false)
    }
}
