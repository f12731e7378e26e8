/*
 * Groups a conversation scope string with a viewport and a draft snapshot.
 */
package com.elroren.feature.chat

data class ChatAgentPanelRecoverySnapshot(
    val conversationScope: String,
    val viewport: ChatMessageListViewportSnapshot,
    val draft: ChatAgentPanelDraftSnapshot,
)
