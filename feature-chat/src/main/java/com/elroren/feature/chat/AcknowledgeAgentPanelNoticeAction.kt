/*
 * Packages a conversation and panel entry as a no-argument suspend action; the callback is read
 * from the State only when invoked, so the newest one runs.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.State

import com.elroren.domain.conversation.ConversationSummary

private class AcknowledgeAgentPanelNoticeAction(
    private val conversation: ConversationSummary,
    private val entry: ChatHeaderPanelEntry,
    private val currentAcknowledgeAgentPanelNotice: State<suspend (ConversationSummary, ChatHeaderPanelEntry) -> Unit>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        currentAcknowledgeAgentPanelNotice.value.invoke(conversation, entry)
    }
}
