/*
 * Turns a submitted input value into one onSend call carrying its prompt blocks and a from-voice
 * flag.
 */
package com.elroren.feature.coding

import com.elroren.inputarea.ChatInputPromptBlock
import com.elroren.inputarea.SubmitPayload

/**
 * Coding Chat 输入提交后的发送回调。
 */
private class CodingChatInputSubmitHandler(
    private val onSend: (List<ChatInputPromptBlock>, Boolean) -> Unit
) {

    suspend operator fun invoke(value: Any?) {
        val payload = value as SubmitPayload
        val blocks = payload.payload as List<*>
        // Non-block items are dropped. A missing or non-true "fromVoice" entry counts as false.
        onSend(
            blocks.filterIsInstance<ChatInputPromptBlock>(),
            payload.meta["fromVoice"] == true
        )
    }
}
