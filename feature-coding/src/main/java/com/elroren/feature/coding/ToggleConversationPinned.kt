/*
 * Flips the pinned flag of one builder conversation through the repository. It then refreshes the
 * list on success, or shows an error toast on failure. Both toast texts are chosen from the flag
 * that target had before the call.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope

internal suspend fun toggleConversationPinned(
    repository: CodingChatRepository,
    projectId: String,
    target: BuilderConversation,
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
    // The request sends the inverse of target.pinned, and target itself is not modified, so its
    // pinned field still holds the old value afterwards. For example, target.pinned = false sends
    // pinned = true.
    repository.updateConversationPinned(
        projectId = projectId,
        conversationId = target.id,
        pinned = !target.pinned
    ).onSuccess {
        // Because target.pinned is the old value, true here means the conversation was just
        // unpinned and false means it was just pinned. The failure fallback text below is chosen
        // the same way and is used only when the exception message is null.
        CozeToastManager.showSuccess(if (target.pinned) "已取消置顶" else "已置顶")
        // The local list is not edited in place, so the new pin state appears only through this
        // refresh.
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
        CozeToastManager.showError(throwable.message ?: if (target.pinned) "取消置顶失败" else "置顶失败")
    }
}
