/*
 * Sends an "allow" decision for the tool call's checkpoint with an empty third argument, and
 * stores "allow" as the card's local result only when the submit succeeds.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import com.elroren.domain.coding.CodingChatToolCall
import kotlinx.coroutines.CoroutineScope

/**
 * 用户允许本次终端命令后的提交回调，并把本地操作结果写回当前卡片。
 */
internal class BuilderTerminalDetailCardAllowSubmit(
    private val onCommandSubmit: suspend (String, String, String) -> Result<Unit>,
    private val tool: CodingChatToolCall,
    private val localResult: MutableState<String?>,
    private val submittingOperation: MutableState<String?>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        onCommandSubmit(tool.checkpointId, "allow", "").onSuccess {
            localResult.value = "allow"
        }
        // Also runs on failure, so the card leaves its submitting state either way.
        submittingOperation.value = null
    }
}
