/*
 * Forwards a free-form tool command and its argument string to submitToolCommand, with args
 * landing in the actions parameter. It differs from the config variant only in that the argument
 * text comes from the caller instead of being fixed. All state holders, callbacks and the nullable
 * displayText are passed through untouched, so submitToolCommand reads and writes the caller's own
 * Compose state.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.elroren.domain.coding.CodingChatRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Adds no validation. An empty command or args string reaches submitToolCommand as is, and
 * chatMutationAllowed is only forwarded, not checked.
 */
private suspend fun runToolCommandWithArgs(
    chatMutationAllowed: Boolean,
    codingChatRepository: CodingChatRepository,
    projectId: String,
    activeConversationId: MutableState<String>,
    scope: CoroutineScope,
    messageState: MutableState<CodingBuilderMessageState>,
    olderMessagesLoading: MutableState<Boolean>,
    shouldScrollToBottom: MutableState<Boolean>,
    versionRestoreSuppressedMessageIds: MutableState<Set<String>>,
    conversations: SnapshotStateList<BuilderConversation>,
    conversationsLoading: MutableState<Boolean>,
    conversationsError: MutableState<String?>,
    userId: String,
    conversationPersistService: CodingConversationPersistService,
    followLatestMessage: MutableState<Boolean>,
    deletedConversationNotice: MutableState<BuilderDeletedConversationNotice?>,
    readAckInFlightKeys: MutableState<Set<String>>,
    currentOnHomeConversationRead: State<(String) -> Unit>,
    currentOnGlobalUnreadRefresh: State<() -> Unit>,
    command: String,
    args: String,
    displayText: String?,
): Result<Unit> {
    // Whatever Result submitToolCommand yields, success or failure, goes back to the caller
    // unchanged; handling a failure is left to whoever awaits this call.
    return submitToolCommand(
        chatMutationAllowed = chatMutationAllowed,
        codingChatRepository = codingChatRepository,
        projectId = projectId,
        activeConversationId = activeConversationId,
        scope = scope,
        messageState = messageState,
        olderMessagesLoading = olderMessagesLoading,
        shouldScrollToBottom = shouldScrollToBottom,
        versionRestoreSuppressedMessageIds = versionRestoreSuppressedMessageIds,
        conversations = conversations,
        conversationsLoading = conversationsLoading,
        conversationsError = conversationsError,
        userId = userId,
        conversationPersistService = conversationPersistService,
        followLatestMessage = followLatestMessage,
        deletedConversationNotice = deletedConversationNotice,
        readAckInFlightKeys = readAckInFlightKeys,
        currentOnHomeConversationRead = currentOnHomeConversationRead,
        currentOnGlobalUnreadRefresh = currentOnGlobalUnreadRefresh,
        command = command,
        actions = args,
        displayText = displayText,
    )
}
