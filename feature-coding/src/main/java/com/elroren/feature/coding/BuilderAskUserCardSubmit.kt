/*
 * Sends the ask-user answer for the tool call's checkpoint and resets the shared submitting flag
 * when sending fails.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import com.elroren.domain.coding.CodingChatToolCall

internal class BuilderAskUserCardSubmit(
    private val onAskUserSubmit: suspend (checkpointId: String, data: String) -> Result<Unit>,
    private val tool: CodingChatToolCall,
    private val data: String,
    private val submitting: MutableState<Boolean>,
) {
    suspend fun submit() {
        // Success leaves submitting true; only a failed Result sets it back to false.
        onAskUserSubmit(tool.checkpointId, data).fold(onSuccess = {}, onFailure = {
            submitting.value = false
        })
    }
}
