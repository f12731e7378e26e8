/*
 * Result of a disposable effect that tells HomeViewModel the reward entrance animation is complete
 * whenever the effect is disposed.
 */
package com.elroren.feature.home

import androidx.compose.runtime.DisposableEffectResult

class RewardEntranceDisposeEffect(
    private val homeViewModel: HomeViewModel,
): DisposableEffectResult {
    override fun dispose() {
        homeViewModel.completeRewardEntranceAnimation()
    }
}
