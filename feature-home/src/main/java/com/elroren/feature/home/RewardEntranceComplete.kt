/*
 * Adapts the view model's reward-entrance completion call into a no-argument callback.
 */
package com.elroren.feature.home

internal class RewardEntranceComplete(
    private val viewModel: HomeViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.completeRewardEntranceAnimation()
    }
}
