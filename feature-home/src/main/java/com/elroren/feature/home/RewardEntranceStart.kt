/*
 * Adapts reward-entrance start into a callback that returns the view model's Boolean result.
 */
package com.elroren.feature.home

internal class RewardEntranceStart(
    private val viewModel: HomeViewModel
) : () -> Boolean {
    override fun invoke(): Boolean = viewModel.startRewardEntranceAnimation()
}
