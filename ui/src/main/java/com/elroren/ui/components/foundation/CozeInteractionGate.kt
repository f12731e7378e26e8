/*
 * Keeps one gate entry registered while this composable is active; a change of owner or active
 * releases the old entry first, then acquires a new one if still active.
 */
package com.elroren.ui.components.foundation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

@Composable
fun CozeInteractionGateEffect(
    owner: String,
    active: Boolean = true,
) {
    DisposableEffect(owner, active) {
        val registration = if (active) {
            CozeInteractionGateRegistry.acquire(owner)
        } else {
            null
        }
        onDispose {
            registration?.release()
        }
    }
}
