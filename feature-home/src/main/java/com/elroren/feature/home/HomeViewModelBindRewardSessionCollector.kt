/*
 * Flow collector that hands every emitted reward state to applyRewardState on the given view
 * model.
 */
package com.elroren.feature.home

import kotlinx.coroutines.flow.FlowCollector

internal class HomeViewModelBindRewardSessionCollector(
    private val model: HomeViewModel,
) : FlowCollector<HomeRewardState> {
    override suspend fun emit(value: HomeRewardState) {
        model.applyRewardState(value)
    }
}
