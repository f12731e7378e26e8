/*
 * Decides how the home screen refreshes when the recovery state changes. It compares each state
 * with the view model's last observed state and acts at most once per recovery wave.
 */
package com.elroren.feature.home

import kotlinx.coroutines.flow.FlowCollector

internal class HomeViewModelRecoveryCollector(
    private val viewModel: HomeViewModel,
) : FlowCollector<HomeRecoveryState> {
    override suspend fun emit(state: HomeRecoveryState) {
        // The previous state is recorded on every emission, skipped ones included, so the
        // transition check compares against the latest state seen.
        val previousState = viewModel.lastObservedRecoveryState
        viewModel.lastObservedRecoveryState = state
        // Each wave is handled once; with lastHandledRecoveryWave 3, a state with wave 3 returns
        // here and wave 4 proceeds.
        if (state.recoveryWave <= viewModel.lastHandledRecoveryWave) return
        viewModel.lastHandledRecoveryWave = state.recoveryWave

        when {
            // Nothing refreshes unless the app is both in the foreground and online, yet the wave
            // still counts as handled.
            state.isForeground && state.isNetworkAvailable -> {
                // A background-to-foreground change or the network coming back refreshes as a recovery.
                if ((!previousState.isForeground && state.isForeground) || (!previousState.isNetworkAvailable && state.isNetworkAvailable)) {
                    viewModel.refreshOnForegroundOrNetworkAvailable()
                } else {
                    viewModel.refreshAfterNavigationReturn()
                }
            }

            else -> Unit
        }
    }
}
