/*
 * Adapts the chat screen's state into a suspend function of command and payload for submitting
 * tool commands. Each call forwards every captured holder to submitToolCommand, together with the
 * command, a fixed actions value and the payload, and returns that call's Result unchanged. The
 * holders are MutableState, State and SnapshotStateList references rather than copied values.
 * Whatever submitToolCommand reads or writes through them is therefore the same live state the
 * rest of the screen uses, as of the moment of the call.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.elroren.domain.coding.CodingChatRepository
import kotlinx.coroutines.CoroutineScope

/**
 * chatMutationAllowed, projectId and userId are plain values fixed at construction. If any of them
 * changes, a new instance is needed, or calls keep the old values.
 */
private class SubmitToolCommandAction(
    private val chatMutationAllowed: Boolean,
    private val codingChatRepository: CodingChatRepository,
    private val projectId: String,
    private val activeConversationId: MutableState<String>,
    private val scope: CoroutineScope,
    private val messageState: MutableState<CodingBuilderMessageState>,
    private val olderMessagesLoading: MutableState<Boolean>,
    private val shouldScrollToBottom: MutableState<Boolean>,
    private val versionRestoreSuppressedMessageIds: MutableState<Set<String>>,
    private val conversations: SnapshotStateList<BuilderConversation>,
    private val conversationsLoading: MutableState<Boolean>,
    private val conversationsError: MutableState<String?>,
    private val userId: String,
    private val conversationPersistService: CodingConversationPersistService,
    private val followLatestMessage: MutableState<Boolean>,
    private val deletedConversationNotice: MutableState<BuilderDeletedConversationNotice?>,
    private val readAckInFlightKeys: MutableState<Set<String>>,
    private val currentOnHomeConversationRead: State<((String) -> Unit)?>,
    private val currentOnGlobalUnreadRefresh: State<(() -> Unit)?>,
) : suspend (String, String) -> Result<Unit> {
    /**
     * The caller supplies only the command and the payload. actions is always "config", and the
     * payload goes in as displayText, so no separate display string exists.
     */
    override suspend fun invoke(command: String, payload: String): Result<Unit> = submitToolCommand(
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
        actions = "config",
        displayText = payload,
    )
}
