/*
 * Deletes one builder conversation through the repository and then brings the shared Compose state
 * back in line with it. On success it shows a toast and moves the active selection off the deleted
 * conversation if needed. It then reloads the list through refreshConversations and reports a
 * success tracking event. On failure it shows an error toast and reports a fail event with the
 * throwable's message. The state holders are passed in so the helpers can update the caller's UI
 * state in place.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope

/**
 * Must be called from a coroutine. The scope parameter is not used directly here; it is only
 * forwarded to updateActiveConversationId and refreshConversations.
 */
private suspend fun deleteConversation(
    repository: CodingChatRepository,
    projectId: String,
    target: BuilderConversation,
    conversations: SnapshotStateList<BuilderConversation>,
    productTrackingReporterState: State<CodingProductTrackingReporter>,
    activeConversationId: MutableState<String>,
    userId: String,
    conversationPersistService: CodingConversationPersistService,
    scope: CoroutineScope,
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
    // The result is handled with an onSuccess and onFailure chain, so exactly one of the two
    // branches runs for each call.
    val deleteResult = repository.deleteConversation(projectId, target.id)
    deleteResult.onSuccess {
        CozeToastManager.showSuccess("已删除会话")
        // The selection only moves when the deleted conversation is the active one. It is chosen
        // from the current list with the target filtered out, because the list has not been
        // refreshed yet. For example, with [a, b, c] and b active, deleting b passes [a, c] to
        // selectBuilderActiveConversationId.
        if (activeConversationId.value == target.id) {
            updateActiveConversationId(
                projectId = projectId,
                userId = userId,
                conversationPersistService = conversationPersistService,
                scope = scope,
                activeConversationId = activeConversationId,
                versionRestoreSuppressedMessageIds = versionRestoreSuppressedMessageIds,
                followLatestMessage = followLatestMessage,
                messageState = messageState,
                newActiveConversationId = selectBuilderActiveConversationId(
                    conversations.filterNot { it.id == target.id }
                )
            )
        }
        // Runs whether or not the active conversation changed, and only after the new active id
        // has been set.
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
        // The is_last_session value is computed only after refreshConversations returns, so it
        // reflects whatever the list holds at that moment. A size of 0 or 1 gives "true", and a
        // size of 2 gives "false".
        productTrackingReporterState.value.safeReport(
            codingSessionMutationResultEvent(
                name = "app_program_session_delete_result",
                projectId = projectId,
                sessionId = target.id,
                result = "success",
                properties = mapOf("is_last_session" to (conversations.size <= 1).toString())
            )
        )
    }.onFailure { throwable ->
        CozeToastManager.showError(throwable.message ?: "删除会话失败")
        // The list is unchanged on failure, so is_last_session counts the target itself. failReason
        // may be null when the throwable has no message.
        productTrackingReporterState.value.safeReport(
            codingSessionMutationResultEvent(
                name = "app_program_session_delete_result",
                projectId = projectId,
                sessionId = target.id,
                result = "fail",
                failReason = throwable.message,
                properties = mapOf("is_last_session" to (conversations.size <= 1).toString())
            )
        )
    }
}
