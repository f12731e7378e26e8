/*
 * Sends the answer to a tool card of the active conversation through
 * CodingChatRepository.sendCommandMessage. When the send succeeds, it reloads the messages and the
 * conversation list from the same shared Compose state. ConversationCommandAction holds that state
 * once, so a card supplies only checkpoint, operation and data. ConversationSendAction and
 * ConversationRetryAction are suspend function objects over that state: the first always sends
 * operation "config", the second passes the card's operation through. Control runs card, invoke,
 * submit, submitToolCommand, repository, and the Result goes back the same way.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.elroren.domain.coding.CodingChatRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Answers a tool card of the active conversation: [command] is the card's checkpoint, [actions]
 * the operation ("config" for a filled-in answer, "allow", "skip", ...) and [displayText] the data
 * sent with it. A read-only chat sends nothing. On success the messages and the conversation list
 * are reloaded and the list follows the reply; the Result goes back to the card, which shows its
 * own failure.
 */
internal suspend fun submitToolCommand(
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
    currentOnHomeConversationRead: State<((String) -> Unit)?>,
    currentOnGlobalUnreadRefresh: State<(() -> Unit)?>,
    command: String,
    actions: String,
    displayText: String?,
): Result<Unit> {
    // The guard runs before any state is read. A non-editable project therefore makes no
    // repository call, triggers no refresh, and returns a failed Result holding an
    // IllegalStateException.
    if (!chatMutationAllowed) return Result.failure(IllegalStateException("当前项目不可编辑"))
    // The id is read once, before the suspending send. The same value then goes to the repository
    // and, as expectedConversationId, to refreshMessages, even if activeConversationId changes
    // while the request is in flight.
    val conversationId = activeConversationId.value
    // A null displayText is sent as an empty string. onSuccess returns the send's own Result, so
    // the caller sees success or failure exactly as the repository reported it, and a failure
    // skips both refreshes below.
    return codingChatRepository.sendCommandMessage(
        projectId = projectId,
        conversationId = conversationId,
        checkpointId = command,
        data = displayText.orEmpty(),
        operation = actions,
    ).onSuccess {
        // This is set before either refresh runs. The same state object is handed to
        // refreshMessages as messageScrollToBottomKey.
        shouldScrollToBottom.value = true
        // The live activeConversationId state and the captured conversationId are both passed in.
        // olderMessagesLoading is passed in as messagesLoading.
        refreshMessages(
            projectId = projectId,
            scope = scope,
            conversationId = activeConversationId,
            messages = messageState,
            messagesLoading = olderMessagesLoading,
            messageScrollToBottomKey = shouldScrollToBottom,
            repository = codingChatRepository,
            versionRestoreSuppressedMessageIds = versionRestoreSuppressedMessageIds,
            expectedConversationId = conversationId,
        )
        // The conversation list refresh receives the same message state, suppression set and
        // read-acknowledgement keys as the message refresh. It runs after refreshMessages has been
        // called.
        refreshConversations(
            projectId = projectId,
            conversations = conversations,
            scope = scope,
            activeConversationId = activeConversationId,
            conversationsLoading = conversationsLoading,
            conversationsError = conversationsError,
            repository = codingChatRepository,
            userId = userId,
            conversationPersistService = conversationPersistService,
            versionRestoreSuppressedMessageIds = versionRestoreSuppressedMessageIds,
            followLatestMessage = followLatestMessage,
            messageState = messageState,
            deletedConversationNotice = deletedConversationNotice,
            readAckInFlightKeys = readAckInFlightKeys,
            currentOnHomeConversationRead = currentOnHomeConversationRead,
            currentOnGlobalUnreadRefresh = currentOnGlobalUnreadRefresh,
        )
    }
}

/** The chat state a card answer needs, held once per row; see [submitToolCommand]. */
internal abstract class ConversationCommandAction(
    private val chatMutationAllowed: Boolean,
    private val codingChatRepository: CodingChatRepository,
    private val projectId: String,
    private val activeConversationIdDelegate: MutableState<String>,
    private val scope: CoroutineScope,
    private val messageStateDelegate: MutableState<CodingBuilderMessageState>,
    private val olderMessagesLoadingDelegate: MutableState<Boolean>,
    private val shouldScrollToBottomDelegate: MutableState<Boolean>,
    private val versionRestoreSuppressedMessageIdsDelegate: MutableState<Set<String>>,
    private val conversations: SnapshotStateList<BuilderConversation>,
    private val conversationsLoadingDelegate: MutableState<Boolean>,
    private val conversationsErrorDelegate: MutableState<String?>,
    private val userId: String,
    private val conversationPersistService: CodingConversationPersistService,
    private val followLatestMessageDelegate: MutableState<Boolean>,
    private val deletedConversationNoticeDelegate: MutableState<BuilderDeletedConversationNotice?>,
    private val readAckInFlightKeysDelegate: MutableState<Set<String>>,
    private val currentOnHomeConversationReadDelegate: State<((String) -> Unit)?>,
    private val currentOnGlobalUnreadRefreshDelegate: State<(() -> Unit)?>,
) {
    /**
     * The arguments are forwarded by position, so their order must match submitToolCommand's
     * parameter list exactly. olderMessagesLoading, shouldScrollToBottom, conversationsLoading and
     * followLatestMessage are all MutableState<Boolean>, so swapping two of them would still
     * compile. The method is protected, so only the two subclasses reach it.
     */
    protected suspend fun submit(command: String, actions: String, displayText: String?): Result<Unit> = submitToolCommand(
        chatMutationAllowed, codingChatRepository, projectId, activeConversationIdDelegate, scope, messageStateDelegate,
        olderMessagesLoadingDelegate, shouldScrollToBottomDelegate, versionRestoreSuppressedMessageIdsDelegate, conversations,
        conversationsLoadingDelegate, conversationsErrorDelegate, userId, conversationPersistService, followLatestMessageDelegate,
        deletedConversationNoticeDelegate, readAckInFlightKeysDelegate, currentOnHomeConversationReadDelegate,
        currentOnGlobalUnreadRefreshDelegate, command, actions, displayText,
    )
}

/** A question card's answer: sent as the card's "config" data. */
internal class ConversationSendAction(
    chatMutationAllowed: Boolean,
    codingChatRepository: CodingChatRepository,
    projectId: String,
    activeConversationIdDelegate: MutableState<String>,
    scope: CoroutineScope,
    messageStateDelegate: MutableState<CodingBuilderMessageState>,
    olderMessagesLoadingDelegate: MutableState<Boolean>,
    shouldScrollToBottomDelegate: MutableState<Boolean>,
    versionRestoreSuppressedMessageIdsDelegate: MutableState<Set<String>>,
    conversations: SnapshotStateList<BuilderConversation>,
    conversationsLoadingDelegate: MutableState<Boolean>,
    conversationsErrorDelegate: MutableState<String?>,
    userId: String,
    conversationPersistService: CodingConversationPersistService,
    followLatestMessageDelegate: MutableState<Boolean>,
    deletedConversationNoticeDelegate: MutableState<BuilderDeletedConversationNotice?>,
    readAckInFlightKeysDelegate: MutableState<Set<String>>,
    currentOnHomeConversationReadDelegate: State<((String) -> Unit)?>,
    currentOnGlobalUnreadRefreshDelegate: State<(() -> Unit)?>,
) : ConversationCommandAction(
    chatMutationAllowed, codingChatRepository, projectId, activeConversationIdDelegate, scope, messageStateDelegate, olderMessagesLoadingDelegate, shouldScrollToBottomDelegate, versionRestoreSuppressedMessageIdsDelegate, conversations, conversationsLoadingDelegate, conversationsErrorDelegate, userId, conversationPersistService, followLatestMessageDelegate, deletedConversationNoticeDelegate, readAckInFlightKeysDelegate, currentOnHomeConversationReadDelegate, currentOnGlobalUnreadRefreshDelegate,
), suspend (String, String) -> Result<Unit> {
    // Implementing the suspend function type lets an instance be passed wherever a card expects
    // suspend (String, String) -> Result<Unit>. For example, invoke("cp1", "answer") sends
    // checkpoint cp1 with operation config and data answer.
    override suspend fun invoke(checkpointId: String, data: String): Result<Unit> = submit(checkpointId, "config", data)
}

/** A card's other operations (allow, skip, retry, ...): checkpoint, operation and data as the card gives them. */
internal class ConversationRetryAction(
    chatMutationAllowed: Boolean,
    codingChatRepository: CodingChatRepository,
    projectId: String,
    activeConversationIdDelegate: MutableState<String>,
    scope: CoroutineScope,
    messageStateDelegate: MutableState<CodingBuilderMessageState>,
    olderMessagesLoadingDelegate: MutableState<Boolean>,
    shouldScrollToBottomDelegate: MutableState<Boolean>,
    versionRestoreSuppressedMessageIdsDelegate: MutableState<Set<String>>,
    conversations: SnapshotStateList<BuilderConversation>,
    conversationsLoadingDelegate: MutableState<Boolean>,
    conversationsErrorDelegate: MutableState<String?>,
    userId: String,
    conversationPersistService: CodingConversationPersistService,
    followLatestMessageDelegate: MutableState<Boolean>,
    deletedConversationNoticeDelegate: MutableState<BuilderDeletedConversationNotice?>,
    readAckInFlightKeysDelegate: MutableState<Set<String>>,
    currentOnHomeConversationReadDelegate: State<((String) -> Unit)?>,
    currentOnGlobalUnreadRefreshDelegate: State<(() -> Unit)?>,
) : ConversationCommandAction(
    chatMutationAllowed, codingChatRepository, projectId, activeConversationIdDelegate, scope, messageStateDelegate, olderMessagesLoadingDelegate, shouldScrollToBottomDelegate, versionRestoreSuppressedMessageIdsDelegate, conversations, conversationsLoadingDelegate, conversationsErrorDelegate, userId, conversationPersistService, followLatestMessageDelegate, deletedConversationNoticeDelegate, readAckInFlightKeysDelegate, currentOnHomeConversationReadDelegate, currentOnGlobalUnreadRefreshDelegate,
), suspend (String, String, String) -> Result<Unit> {
    // The operation is forwarded unchanged. For example, invoke("cp2", "skip", "") sends
    // checkpoint cp2 with operation skip and empty data.
    override suspend fun invoke(checkpointId: String, operation: String, data: String): Result<Unit> = submit(checkpointId, operation, data)
}
