/*
 * Dispatches one Recover intent when this composable first enters composition. Because the effect
 * is keyed on Unit, later changes to the recovery state do not trigger another dispatch.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State

@Composable
internal fun RecoverAppEffect(
    store: AgentProfileStore,
    currentAppRecoveryStateDelegate: State<AgentProfileRecoveryState>
) {
    LaunchedEffect(Unit) {
        store.dispatch(
            AgentProfileStoreIntent.Recover(
                state = currentAppRecoveryStateDelegate.value
            )
        )
    }
}
