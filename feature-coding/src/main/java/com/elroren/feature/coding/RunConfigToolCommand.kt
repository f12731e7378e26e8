/*
 * Wraps submitToolCommand for the config tool command. The caller's action string becomes the
 * command, and the literal "config" fills the actions argument. Every other parameter is forwarded
 * under the same name. The state holders and callbacks therefore reach submitToolCommand as the
 * same objects, and any writes it makes land in the caller's Compose state. The Result from
 * submitToolCommand is returned as is, with no retry or mapping here.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.elroren.domain.coding.CodingChatRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Suspends for as long as submitToolCommand does. chatMutationAllowed is forwarded but not checked
 * here, so any read-only gating rests on submitToolCommand. A null displayText is passed through
 * unchanged, as is an empty action string.
 */
private suspend fun runConfigToolCommand(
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
    action: String,
    displayText: String?,
): Result<Unit> {
    // The "config" value is passed as the second tool argument, after the action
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
        command = action,
        actions = "config",
        displayText = displayText,
    )
}
