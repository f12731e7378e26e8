package com.elroren.feature.video

import com.elroren.domain.conversation.ChatAgentSkill
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatRuntimeState
import com.elroren.domain.conversation.ConversationSummary

/**
 * Snapshot returned by observeSessionState; the mode flags are separate booleans, so nothing here
 * stops several being true together.
 */
data class VideoChatSessionState(
    val title: String,
    val isLoading: Boolean,
    val isBusy: Boolean,
    val isProjectBanned: Boolean,
    val isSharingMode: Boolean,
    val isProjectSelectionMode: Boolean,
    val isReportSelectionMode: Boolean,
    val conversation: ConversationSummary?,
    val messages: List<ChatMessage>,
    val runtimeState: ChatRuntimeState,
    val errorMessage: String?,
    val agentSkillOptions: List<ChatAgentSkill>
)
