/*
 * Packages a call to submitToolCommand as a suspend function object that takes three strings and
 * returns Result<Unit>. The constructor captures the repository, IDs, coroutine scope, and the
 * Compose states and state list the call works with. invoke passes them on unchanged and in a
 * fixed order, followed by its three arguments. The states are shared references, so any changes
 * submitToolCommand makes to them are visible to other holders of the same objects.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.elroren.domain.coding.CodingChatRepository
import kotlinx.coroutines.CoroutineScope

/**
 * chatMutationAllowed, projectId and userId are plain values fixed at construction, so later
 * changes are not reflected. The two callbacks sit in State, so their current value can be read
 * when invoked.
 */
private class SubmitToolCommandLambda(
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
    private val conversationPersistService: com.elroren.feature.coding.CodingConversationPersistService,
    private val followLatestMessage: MutableState<Boolean>,
    private val deletedConversationNotice: MutableState<BuilderDeletedConversationNotice?>,
    private val readAckInFlightKeys: MutableState<Set<String>>,
    private val currentOnHomeConversationRead: State<(String) -> Unit>,
    private val currentOnGlobalUnreadRefresh: State<() -> Unit>
) : suspend (String, String, String) -> Result<Unit> {
    /**
     * The three arguments are passed last, in the order received.
     */
    override suspend fun invoke(p1: String, p2: String, p3: String): Result<Unit> {
        // Any result or exception from submitToolCommand passes straight through, since nothing
        // here catches it.
        return submitToolCommand(
            chatMutationAllowed,
            codingChatRepository,
            projectId,
            activeConversationId,
            scope,
            messageState,
            olderMessagesLoading,
            shouldScrollToBottom,
            versionRestoreSuppressedMessageIds,
            conversations,
            conversationsLoading,
            conversationsError,
            userId,
            conversationPersistService,
            followLatestMessage,
            deletedConversationNotice,
            readAckInFlightKeys,
            currentOnHomeConversationRead,
            currentOnGlobalUnreadRefresh,
            p1,
            p2,
            p3
        )
    }
}
