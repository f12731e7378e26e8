package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationSummary

/**
 * ChatPendingProjectCreation 是等待创建项目的状态。
 */
data class ChatPendingProjectCreation(
    val conversation: ConversationSummary?,
    val sourceMessageIds: List<String> = emptyList(),
    val initialProjectName: String? = null,
    val source: ChatProjectCreationSource,
    val complete: ((Result<Unit>) -> Unit)? = null,
)
