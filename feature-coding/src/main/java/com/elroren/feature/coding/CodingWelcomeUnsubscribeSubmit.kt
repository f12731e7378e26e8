/*
 * Handles a submit event by updating the input text and then passing the prompt blocks to
 * onSubmit.
 */
package com.elroren.feature.coding

import com.elroren.inputarea.ChatInputPromptBlock
import com.elroren.inputarea.SubmitPayload

import kotlin.random.Random

private class CodingWelcomeUnsubscribeSubmit(
    private val onValueChange: (String) -> Unit,
    private val onSubmit: (List<ChatInputPromptBlock>, String, Boolean) -> Unit,
) {
    suspend operator fun invoke(event: Any?) {
        // The event must be a SubmitPayload whose payload is a List; otherwise the casts throw.
        // Entries that are not prompt blocks are dropped.
        val payload = event as SubmitPayload
        val blocks = (payload.payload as List<*>).filterIsInstance<ChatInputPromptBlock>()
        // Text blocks join with no separator, so "ab" and "cd" give "abcd".
        onValueChange(blocks.filterIsInstance<ChatInputPromptBlock.Text>().joinToString(separator = "") { it.text })
        // Falls back to a random hex trace id when the submit carries none.
        onSubmit(blocks, payload.meta["submitTraceId"] as? String ?: "coding-welcome-${Random.nextLong().toString(16)}", payload.meta["fromVoice"] == true)
    }
}
