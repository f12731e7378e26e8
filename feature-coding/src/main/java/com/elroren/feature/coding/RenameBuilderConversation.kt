/*
 * Renames one builder conversation through the repository. On success it shows a toast and
 * refreshes the conversation list. On failure it shows the exception message, or a fixed fallback
 * text when the message is null. Unlike the copy flow, no local list entry is changed and no
 * tracking event is reported.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope

/**
 * Only the id of target is used here.
 */
internal suspend fun renameBuilderConversation(
    repository: CodingChatRepository,
    projectId: String,
    target: BuilderConversation,
    nextTitle: String,
    conversations: SnapshotStateList<BuilderConversation>,
    scope: CoroutineScope,
    activeConversationId: MutableState<String>,
    conversationsLoading: MutableState<Boolean>,
    conversationsError: MutableState<String?>,
    userId: String,
    conversationPersistService: CodingConversationPersistService,
    versionRestoreSuppressedMessageIds: MutableState<Set<String>>,
    followLatestMessage: MutableState<Boolean>,
    messageState: MutableState<CodingBuilderMessageState>,
    deletedConversationNotice: MutableState<BuilderDeletedConversationNotice?>,
    readAckInFlightKeys: MutableState<Set<String>>,
    currentOnHomeConversationRead: State<((String) -> Unit)?>,
    currentOnGlobalUnreadRefresh: State<(() -> Unit)?>
) {
    // nextTitle is passed on as given, with no trimming or empty check in this function. The list
    // shows the new title only once refreshConversations has run.
    repository.renameConversation(
        projectId = projectId,
        conversationId = target.id,
        title = nextTitle
    ).onSuccess {
        CozeToastManager.showSuccess("重命名成功")
        // All state holders are forwarded unchanged, so the refresh works on the same list, active
        // id, loading and error state that the caller holds.
        refreshConversations(
            projectId = projectId,
            conversations = conversations,
            scope = scope,
            activeConversationId = activeConversationId,
            conversationsLoading = conversationsLoading,
            conversationsError = conversationsError,
            repository = repository,
            userId = userId,
            conversationPersistService = conversationPersistService,
            versionRestoreSuppressedMessageIds = versionRestoreSuppressedMessageIds,
            followLatestMessage = followLatestMessage,
            messageState = messageState,
            deletedConversationNotice = deletedConversationNotice,
            readAckInFlightKeys = readAckInFlightKeys,
            currentOnHomeConversationRead = currentOnHomeConversationRead,
            currentOnGlobalUnreadRefresh = currentOnGlobalUnreadRefresh
        )
    }.onFailure { throwable ->
        CozeToastManager.showError(throwable.message ?: "重命名会话失败")
    }
}
