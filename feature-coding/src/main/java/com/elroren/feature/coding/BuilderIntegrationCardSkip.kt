/*
 * Sends a "skip" command with empty data for a checkpoint, then updates two shared flags.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState

internal class BuilderIntegrationCardSkip(
    private val onCommandSubmit: suspend (checkpointId: String, command: String, data: String) -> Result<Unit>,
    private val checkpointId: String,
    private val locallySkipped: MutableState<Boolean>,
    private val skipping: MutableState<Boolean>,
) {
    suspend fun skip() {
        // locallySkipped is set to true only when the command succeeds.
        onCommandSubmit(checkpointId, "skip", "").onSuccess {
            locallySkipped.value = true
        }.also {
            skipping.value = false
        }
    }
}
