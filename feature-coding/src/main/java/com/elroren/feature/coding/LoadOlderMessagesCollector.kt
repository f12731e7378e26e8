/*
 * Collects a Boolean flow and, for each true value, runs the load-older-messages callback held in
 * Compose state; false values are ignored.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector

private class LoadOlderMessagesCollector(
    private val currentLoadOlderMessages: State<() -> Unit>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Reading the state at emit time runs the newest callback, not the one captured when the
        // collector was created.
        if (value) currentLoadOlderMessages.value.invoke()
    }
}
