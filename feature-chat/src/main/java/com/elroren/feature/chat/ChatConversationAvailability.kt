/*
 * Decides whether the chat screen shows an unavailable state and which copy it uses. A finished
 * load with no conversation and no messages is checked first for a timeout, which yields retry
 * copy. Next, a Deleted conversation or an Unavailable load error yields project-specific or
 * generic copy. conversationUnavailableCopy turns the result into display copy and falls back to
 * generic text on null.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationStatus
import com.elroren.domain.conversation.ConversationSummary

/**
 * A null conversation gives false, because its null status never equals Banned.
 */
internal fun isProjectBannedConversation(conversation: ConversationSummary?): Boolean =
    conversation?.status == ConversationStatus.Banned &&
        chatSessionType(conversation) == ChatSessionType.Project

internal fun isDeletedConversation(conversation: ConversationSummary?): Boolean =
    conversation?.status == ConversationStatus.Deleted

internal fun chatConversationUnavailablePresentation(
    uiState: ChatUiState,
    expectedSessionType: ChatSessionType?,
): ChatConversationUnavailablePresentation? {
    // A timeout only matters for an empty, finished load, and it is the only case here that sets
    // buttonText.
    if (!uiState.isLoading && uiState.conversation == null && uiState.messages.isEmpty()) {
        if (uiState.initialLoadError?.kind == ChatInitialLoadErrorKind.Timeout) {
            return ChatConversationUnavailablePresentation(
                title = "加载超时",
                description = "初始化时间过长，请重试",
                buttonText = "重试",
            )
        }
    }

    // Deleted status alone is enough, even while loading or when messages exist. The error path
    // needs an empty, finished load.
    val unavailable = isDeletedConversation(uiState.conversation) ||
        (
            !uiState.isLoading &&
                uiState.conversation == null &&
                uiState.messages.isEmpty() &&
                uiState.initialLoadError?.kind == ChatInitialLoadErrorKind.Unavailable
            )
    if (!unavailable) return null

    // expectedSessionType allows project copy when the conversation is null, as in the load-error
    // branch.
    return if (
        expectedSessionType == ChatSessionType.Project ||
        chatSessionType(uiState.conversation) == ChatSessionType.Project
    ) {
        ChatConversationUnavailablePresentation(
            title = "该项目不存在",
            description = "项目已被删除或无权限访问",
        )
    } else {
        ChatConversationUnavailablePresentation(
            title = "页面不存在",
            description = "无法访问该页面",
        )
    }
}

internal fun conversationUnavailableCopy(
    presentation: ChatConversationUnavailablePresentation?,
): ConversationUnavailableCopy = presentation?.let {
    ConversationUnavailableCopy(
        title = it.title,
        description = it.description,
        buttonText = it.buttonText,
    )
} ?: ConversationUnavailableCopy(
    title = "页面不存在",
    description = "无法访问该页面",
)
