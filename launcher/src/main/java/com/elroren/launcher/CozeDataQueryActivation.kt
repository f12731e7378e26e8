/*
 * Builds a query activation signal for a composable by combining the page lifecycle flow with the
 * app recovery state flow, mapping each pair through queryActivation. The first value is computed
 * right away from both current values, so the resulting state flow holds a real activation from
 * the start, and it is collected eagerly in the composition's coroutine scope.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.elroren.domain.query.DataQueryActivation
import com.elroren.domain.query.DataQueryActivationSignal
import com.elroren.domain.query.StateFlowDataQueryActivation
import com.elroren.runtime.appstate.CozeAppRecoverySignals
import com.elroren.runtime.appstate.CozeAppRecoveryState
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

@Composable
fun rememberCozeDataQueryActivation(): DataQueryActivationSignal {
    val coroutineScope = rememberCoroutineScope()
    val pageLifecycleState = cozeProductionPageLifecycle()
    // Keyed on the scope and the lifecycle state, so recompositions reuse the same flow and a new
    // one is built only when either key changes.
    val activation = remember(coroutineScope, pageLifecycleState) {
        val initialActivation = queryActivation(
            pageState = pageLifecycleState.value,
            appState = CozeAppRecoverySignals.state.value,
        )
        StateFlowDataQueryActivation(
            pageLifecycleState.combine(CozeAppRecoverySignals.state, ::queryActivation)
                .stateIn(coroutineScope, SharingStarted.Eagerly, initialActivation),
        )
    }
    return activation
}

fun queryActivation(
    pageState: CozeProductionPageLifecycleState,
    appState: CozeAppRecoveryState,
): DataQueryActivation {
    // Example: host active but page not Active gives (false, false, recoveryWave), whatever the
    // foreground or network state.
    val pageActive = appState.isHostActive && pageState == CozeProductionPageLifecycleState.Active
    // Queries only run while the page is active, the app is in the foreground and the network is up.
    return DataQueryActivation(
        pageActive,
        pageActive && appState.isForeground && appState.isNetworkAvailable,
        appState.recoveryWave,
    )
}
