/*
 * Copies a builder conversation through the repository. On success it puts the copy at the head of
 * the local list, makes it active, refreshes the list and reports a tracking event. On failure it
 * shows an error toast and reports a failed event. Most parameters are Compose state holders
 * passed straight through to updateActiveConversationId and refreshConversations.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope

/**
 * Suspends while the repository copy runs, then exactly one of the success or failure branches of
 * the returned result runs.
 */
internal suspend fun copyBuilderConversation(
    repository: CodingChatRepository,
    projectId: String,
    target: BuilderConversation,
    conversations: SnapshotStateList<BuilderConversation>,
    productTrackingReporterState: State<CodingProductTrackingReporter>,
    userId: String,
    conversationPersistService: CodingConversationPersistService,
    scope: CoroutineScope,
    activeConversationId: MutableState<String>,
    versionRestoreSuppressedMessageIds: MutableState<Set<String>>,
    followLatestMessage: MutableState<Boolean>,
    messageState: MutableState<CodingBuilderMessageState>,
    conversationsLoading: MutableState<Boolean>,
    conversationsError: MutableState<String?>,
    deletedConversationNotice: MutableState<BuilderDeletedConversationNotice?>,
    readAckInFlightKeys: MutableState<Set<String>>,
    currentOnHomeConversationRead: State<((String) -> Unit)?>,
    currentOnGlobalUnreadRefresh: State<(() -> Unit)?>
) {
    repository.copyConversation(
        projectId = projectId,
        source = target.toCodingChatConversation()
    ).onSuccess { copied ->
        val copiedConversation = copied.toBuilderConversation()
        // Inserting at index 0 shows the copy at the top of the list right away, ahead of the
        // refreshConversations call below.
        conversations.add(0, copiedConversation)
        // The active id is switched to the copy before refreshing, so refreshConversations is
        // handed an activeConversationId that already holds the new id.
        updateActiveConversationId(
            projectId,
            userId,
            conversationPersistService,
            scope,
            activeConversationId,
            versionRestoreSuppressedMessageIds,
            followLatestMessage,
            messageState,
            copiedConversation.id
        )
        CozeToastManager.showSuccess("复制会话成功")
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
        // The event sets sessionId to the source conversation and carries the copy's id as
        // new_session_id. For example, copying conversation A into B reports sessionId A with
        // new_session_id B.
        safeReport(
            productTrackingReporterState.value,
            codingSessionMutationResultEvent(
                name = "app_program_session_copy_result",
                projectId = projectId,
                sessionId = target.id,
                result = "success",
                properties = mapOf("new_session_id" to copiedConversation.id)
            )
        )
    }.onFailure { throwable ->
        CozeToastManager.showError(throwable.message ?: "复制会话失败")
        // On failure the list and active id are left untouched. The same event name is reported
        // with result fail, and the exception message, which may be null, becomes failReason.
        safeReport(
            productTrackingReporterState.value,
            codingSessionMutationResultEvent(
                name = "app_program_session_copy_result",
                projectId = projectId,
                sessionId = target.id,
                result = "fail",
                failReason = throwable.message
            )
        )
    }
}
