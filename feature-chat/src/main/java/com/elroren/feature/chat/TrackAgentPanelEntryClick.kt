/*
 * Sends one space_chatbox_action event for a click on an agent panel entry, built from the
 * conversation, entry, source, active panel id and click result.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationSummary

internal suspend fun trackAgentPanelEntryClick(
    tracker: ChatEventTracker,
    conversation: ConversationSummary?,
    entry: ChatHeaderPanelEntry,
    source: ChatAgentPanelEntrySource,
    activePanelId: String?,
    result: ChatAgentPanelEntryClickResult,
) {
    // Unlike the ChatViewModel extensions, this takes the conversation as a parameter, which may
    // be null and is passed through unchanged.
    tracker.track(
        "space_chatbox_action",
        chatAgentPanelEntryClickProperties(
            conversation,
            entry,
            source,
            activePanelId,
            result,
        ),
    )
}
