/*
 * Describes one calendar-mutating tool call that finished without error; the observer builds
 * dedupeKey from session, turn and tool-use ids.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationKind

data class ChatScheduleMutationCompletedEvent(
    val dedupeKey: String,
    val toolId: String,
    val toolUseId: String,
    val turnStableId: String,
    val sessionId: String,
    val conversationId: String,
    val conversationKind: ConversationKind,
    val agentId: String,
    val turnId: String,
    val scheduleUid: String?,
)
