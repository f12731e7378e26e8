/*
 * Creates a new conversation in a coding project through the repository and, on success, puts it
 * at the top of the shared conversation list and makes it the active one. It then closes the
 * drawer, shows a success toast and reports a tracking event. On failure it stores the error text
 * in the shared error state, shows it as a toast and reports a failed event. Every state it
 * changes is a Compose snapshot state owned by the caller, and it only clears the loading flag,
 * never sets it.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope

internal suspend fun createBuilderConversation(
    repository: CodingChatRepository,
    projectId: String,
    title: String,
    conversations: SnapshotStateList<BuilderConversation>,
    productTrackingReporterState: State<CodingProductTrackingReporter>,
    sessionCountBefore: Int,
    userId: String,
    conversationPersistService: CodingConversationPersistService,
    scope: CoroutineScope,
    activeConversationId: MutableState<String>,
    versionRestoreSuppressedMessageIds: MutableState<Set<String>>,
    followLatestMessage: MutableState<Boolean>,
    messageState: MutableState<CodingBuilderMessageState>,
    drawerOpen: MutableState<Boolean>,
    conversationsError: MutableState<String?>,
    conversationsLoading: MutableState<Boolean>,
) {
    repository
        .createConversation(
            projectId = projectId,
            title = title,
        ).onSuccess { createdConversation ->
            val created = createdConversation.toBuilderConversation()
            // Inserting at index 0 places the newest conversation first, and it is added before
            // the active id switches, so the list already holds the conversation it points to.
            conversations.add(0, created)
            // The new id goes through updateActiveConversationId rather than a direct assignment,
            // so the persist service, message state, follow-latest flag and suppressed-id set are
            // updated together with it.
            updateActiveConversationId(
                projectId = projectId,
                userId = userId,
                conversationPersistService = conversationPersistService,
                scope = scope,
                activeConversationId = activeConversationId,
                versionRestoreSuppressedMessageIds = versionRestoreSuppressedMessageIds,
                followLatestMessage = followLatestMessage,
                messageState = messageState,
                newActiveConversationId = created.id,
            )
            drawerOpen.value = false
            CozeToastManager.showSuccess("新建会话成功")
            // The count after creation is derived from the count passed in, not from the list
            // size. For example, a sessionCountBefore of 3 reports "4" here and "3" on failure.
            productTrackingReporterState.value.safeReport(
                codingSessionMutationResultEvent(
                    name = "app_program_session_create_result",
                    projectId = projectId,
                    sessionId = created.id,
                    result = "success",
                    properties = mapOf("session_count_after" to (sessionCountBefore + 1).toString()),
                ),
            )
        }.onFailure { error ->
            conversationsError.value = error.message ?: "新建会话失败"
            // The value was set to a non-null string just above, so orEmpty only satisfies the
            // nullable type.
            CozeToastManager.showError(conversationsError.value.orEmpty())
            // A failed creation has no id, so the event carries an empty session id and the error
            // message as its fail reason.
            productTrackingReporterState.value.safeReport(
                codingSessionMutationResultEvent(
                    name = "app_program_session_create_result",
                    projectId = projectId,
                    sessionId = "",
                    result = "fail",
                    failReason = error.message,
                    properties = mapOf("session_count_after" to sessionCountBefore.toString()),
                ),
            )
        }.also {
            // Because also runs on the Result whatever the outcome, the loading flag is cleared
            // after both success and failure.
            conversationsLoading.value = false
        }
}
