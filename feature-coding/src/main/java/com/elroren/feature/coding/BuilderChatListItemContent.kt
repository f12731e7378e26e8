/*
 * Renders one row of the builder chat's lazy list, chosen by index, as either a message bubble or
 * a collapsible step-group bubble. The class holds the screen's shared state as MutableState and
 * State delegates, plus its callbacks, and passes them down without keeping any state of its own.
 * On each call it looks up the item and decides whether a speaker header is needed by comparing
 * the item with its predecessor. It then builds fresh action objects (rollback, action target,
 * send and retry) around the same delegates, so writes made from inside a bubble land in the
 * screen-level state. Reading restoringVersionDelegate.value and messageActionTargetDelegate.value
 * during composition subscribes the row to those states, so changing either recomposes the visible
 * rows.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingChatVersion
import com.elroren.domain.coding.CodingChatPromptBlock
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import kotlinx.coroutines.CoroutineScope

/**
 * [CodingBuilderChatScreen] 聊天列表 `itemsIndexed` 的条目内容：按条目类型渲染消息气泡或步骤分组气泡。
 */
internal class BuilderChatListItemContent(
    private val items: List<BuilderChatListItem>,
    private val chatItems: List<BuilderChatListItem>,
    private val markdownRenderer: CozeMarkdownRenderer,
    private val assistantAvatarUrl: String,
    private val resolvedCurrentUserName: String,
    private val resolvedCurrentUserAvatarUrl: String,
    private val projectId: String,
    private val codingChatRepository: CodingChatRepository,
    private val isSkillProject: Boolean,
    private val isPhoneFrameProject: Boolean,
    private val chatMutationAllowed: Boolean,
    private val onOpenPreview: (String) -> Unit,
    private val onOpenDeploy: (String, String?) -> Unit,
    private val openExternalUrl: (String) -> Boolean,
    private val onOpenUserAttachment: (CodingChatPromptBlock.UploadFile) -> Unit,
    private val copyText: (String) -> Boolean,
    private val activeConversationIdDelegate: MutableState<String>,
    private val messageStateDelegate: MutableState<CodingBuilderMessageState>,
    private val olderMessagesLoadingDelegate: MutableState<Boolean>,
    private val shouldScrollToBottomDelegate: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val versionRestoreSuppressedMessageIdsDelegate: MutableState<Set<String>>,
    private val conversations: SnapshotStateList<BuilderConversation>,
    private val conversationsLoadingDelegate: MutableState<Boolean>,
    private val conversationsErrorDelegate: MutableState<String?>,
    private val followLatestMessageDelegate: MutableState<Boolean>,
    private val userId: String,
    private val conversationPersistService: CodingConversationPersistService,
    private val deletedConversationNoticeDelegate: MutableState<BuilderDeletedConversationNotice?>,
    private val readAckInFlightKeysDelegate: MutableState<Set<String>>,
    private val currentOnHomeConversationReadDelegate: androidx.compose.runtime.State<((String) -> Unit)?>,
    private val currentOnGlobalUnreadRefreshDelegate: androidx.compose.runtime.State<(() -> Unit)?>,
    private val messageActionTargetDelegate: MutableState<BuilderMessageActionTarget?>,
    private val restoringVersionDelegate: MutableState<Boolean>,
    private val rollbackVersionDelegate: MutableState<CodingChatVersion?>,
) {
    // Being an operator invoke, an instance can be called like a function from the list's
    // itemsIndexed lambda, for example content(this, index). The itemScope parameter is taken so
    // the call fits that lambda's shape, and the body shown does not read it. Each call builds new
    // RollbackVersionAction, MessageActionTargetAction, ConversationSendAction and
    // ConversationRetryAction instances for this item. Those objects hold no state of their own
    // beyond the delegates and flags passed in, so rebuilding them on recomposition does not lose
    // anything.
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
                // Plain list indexing, so an index outside items throws IndexOutOfBoundsException.
                // The caller must pass indices taken from the same list that the LazyColumn was
                // built from.
                val item = items[index]
                // The previous item and, below, the last index are read from chatItems, not items.
                // The header and latest flags therefore follow chatItems's order and length.
                // getOrNull yields null at index 0 (asking for -1) and whenever chatItems is
                // shorter than index, instead of throwing.
                val previous = chatItems.getOrNull(index - 1)
                // A header starts each run of consecutive items that share a senderGroupKey. For
                // keys A, A, B at indices 0, 1, 2, headers show at 0 and 2, and index 1 sits under
                // the header of index 0. If previous is null past index 0, the comparison is null
                // against the item's key, so the header shows unless that key is also null.
                val showSpeakerHeader = index == 0 || previous?.senderGroupKey != item.senderGroupKey
                // The when is used as a statement with no else branch. An item that is neither a
                // Message nor a StepGroup emits nothing and takes up an empty row.
                when (item) {
                    is BuilderChatListItem.Message -> {
                        // A message row. The message is converted with toBuilderChatMessage on
                        // every composition, and the pending flag comes from the raw message.
                        // isLatestMessage is true only when index equals chatItems.lastIndex, so
                        // in a list of 5 only index 4 gets it. isMessageActionTarget is true only
                        // when a target is set and it matches this message; a null target gives
                        // false through the == true check. The send and retry actions receive
                        // identical argument sets. They differ only in which action type the
                        // bubble invokes, and both share the same conversation, message and scroll
                        // delegates with the rest of the screen. The rollback action is given
                        // chatMutationAllowed together with the delegate it writes the chosen
                        // version into.
                        BuilderChatBubble(
                            message = item.message.toBuilderChatMessage(),
                            markdownRenderer = markdownRenderer,
                            showSpeakerHeader = showSpeakerHeader,
                            isPendingUserMessage = item.message.isPendingBuilderUserMessage(),
                            assistantAvatarUrl = assistantAvatarUrl,
                            currentUserName = resolvedCurrentUserName,
                            currentUserAvatarUrl = resolvedCurrentUserAvatarUrl,
                            projectId = projectId,
                            codingChatRepository = codingChatRepository,
                            isLatestMessage = index == chatItems.lastIndex,
                            isSkillProject = isSkillProject,
                            isPhoneFrameProject = isPhoneFrameProject,
                            chatMutationAllowed = chatMutationAllowed,
                            isRestoringVersion = restoringVersionDelegate.value,
                            isMessageActionTarget = messageActionTargetDelegate.value
                                ?.matches(item.message) == true,
                            onOpenPreview = onOpenPreview,
                            onOpenDeploy = onOpenDeploy,
                            onRollbackVersionRequest = com.elroren.feature.coding.RollbackVersionAction(chatMutationAllowed, rollbackVersionDelegate),
                            openExternalUrl = openExternalUrl,
                            onOpenUserAttachment = onOpenUserAttachment,
                            copyText = copyText,
                            onMessageActionTargetChange = MessageActionTargetAction(item, messageActionTargetDelegate),
                            onQuestionCardAnswerSend = com.elroren.feature.coding.ConversationSendAction(
                                chatMutationAllowed = chatMutationAllowed,
                                codingChatRepository = codingChatRepository,
                                projectId = projectId,
                                activeConversationIdDelegate = activeConversationIdDelegate,
                                scope = scope,
                                messageStateDelegate = messageStateDelegate,
                                olderMessagesLoadingDelegate = olderMessagesLoadingDelegate,
                                shouldScrollToBottomDelegate = shouldScrollToBottomDelegate,
                                versionRestoreSuppressedMessageIdsDelegate = versionRestoreSuppressedMessageIdsDelegate,
                                conversations = conversations,
                                conversationsLoadingDelegate = conversationsLoadingDelegate,
                                conversationsErrorDelegate = conversationsErrorDelegate,
                                userId = userId,
                                conversationPersistService = conversationPersistService,
                                followLatestMessageDelegate = followLatestMessageDelegate,
                                deletedConversationNoticeDelegate = deletedConversationNoticeDelegate,
                                readAckInFlightKeysDelegate = readAckInFlightKeysDelegate,
                                currentOnHomeConversationReadDelegate = currentOnHomeConversationReadDelegate,
                                currentOnGlobalUnreadRefreshDelegate = currentOnGlobalUnreadRefreshDelegate,
                            ),
                            onQuestionCardAnswerRetry = com.elroren.feature.coding.ConversationRetryAction(
                                chatMutationAllowed = chatMutationAllowed,
                                codingChatRepository = codingChatRepository,
                                projectId = projectId,
                                activeConversationIdDelegate = activeConversationIdDelegate,
                                scope = scope,
                                messageStateDelegate = messageStateDelegate,
                                olderMessagesLoadingDelegate = olderMessagesLoadingDelegate,
                                shouldScrollToBottomDelegate = shouldScrollToBottomDelegate,
                                versionRestoreSuppressedMessageIdsDelegate = versionRestoreSuppressedMessageIdsDelegate,
                                conversations = conversations,
                                conversationsLoadingDelegate = conversationsLoadingDelegate,
                                conversationsErrorDelegate = conversationsErrorDelegate,
                                userId = userId,
                                conversationPersistService = conversationPersistService,
                                followLatestMessageDelegate = followLatestMessageDelegate,
                                deletedConversationNoticeDelegate = deletedConversationNoticeDelegate,
                                readAckInFlightKeysDelegate = readAckInFlightKeysDelegate,
                                currentOnHomeConversationReadDelegate = currentOnHomeConversationReadDelegate,
                                currentOnGlobalUnreadRefreshDelegate = currentOnGlobalUnreadRefreshDelegate,
                            ),
                        )
                    }
                    is BuilderChatListItem.StepGroup -> {
                        // A step-group row, configured by the group's own blocks, its all-steps
                        // header flag, its default open state and its in-conversation flag. Unlike
                        // the message branch, the whole nullable messageActionTarget is passed
                        // instead of a precomputed boolean, so the group bubble can check the
                        // target against its own blocks. isLatestGroup uses the same rule as
                        // isLatestMessage: only the item at chatItems.lastIndex is latest. This
                        // branch passes no pending-message flag and no user-attachment callback.
                        // The action target callback is built around the group item itself, so it
                        // wraps the group rather than any single block. The send, retry and
                        // rollback actions are built exactly as in the message branch, so question
                        // cards inside a group update the same shared conversation state.
                        BuilderChatStepGroupBubble(
                            blocks = item.blocks,
                            showAllStepsHeader = item.showAllStepsHeader,
                            defaultOpen = item.defaultOpen,
                            isGroupInConversation = item.isGroupInConversation,
                            markdownRenderer = markdownRenderer,
                            showSpeakerHeader = showSpeakerHeader,
                            assistantAvatarUrl = assistantAvatarUrl,
                            messageActionTarget = messageActionTargetDelegate.value,
                            projectId = projectId,
                            codingChatRepository = codingChatRepository,
                            isLatestGroup = index == chatItems.lastIndex,
                            isSkillProject = isSkillProject,
                            isPhoneFrameProject = isPhoneFrameProject,
                            chatMutationAllowed = chatMutationAllowed,
                            isRestoringVersion = restoringVersionDelegate.value,
                            onOpenPreview = onOpenPreview,
                            onOpenDeploy = onOpenDeploy,
                            onRollbackVersionRequest = com.elroren.feature.coding.RollbackVersionAction(chatMutationAllowed, rollbackVersionDelegate),
                            openExternalUrl = openExternalUrl,
                            copyText = copyText,
                            onMessageActionTargetChange = MessageActionTargetAction(item, messageActionTargetDelegate),
                            onQuestionCardAnswerSend = com.elroren.feature.coding.ConversationSendAction(
                                chatMutationAllowed = chatMutationAllowed,
                                codingChatRepository = codingChatRepository,
                                projectId = projectId,
                                activeConversationIdDelegate = activeConversationIdDelegate,
                                scope = scope,
                                messageStateDelegate = messageStateDelegate,
                                olderMessagesLoadingDelegate = olderMessagesLoadingDelegate,
                                shouldScrollToBottomDelegate = shouldScrollToBottomDelegate,
                                versionRestoreSuppressedMessageIdsDelegate = versionRestoreSuppressedMessageIdsDelegate,
                                conversations = conversations,
                                conversationsLoadingDelegate = conversationsLoadingDelegate,
                                conversationsErrorDelegate = conversationsErrorDelegate,
                                userId = userId,
                                conversationPersistService = conversationPersistService,
                                followLatestMessageDelegate = followLatestMessageDelegate,
                                deletedConversationNoticeDelegate = deletedConversationNoticeDelegate,
                                readAckInFlightKeysDelegate = readAckInFlightKeysDelegate,
                                currentOnHomeConversationReadDelegate = currentOnHomeConversationReadDelegate,
                                currentOnGlobalUnreadRefreshDelegate = currentOnGlobalUnreadRefreshDelegate,
                            ),
                            onQuestionCardAnswerRetry = com.elroren.feature.coding.ConversationRetryAction(
                                chatMutationAllowed = chatMutationAllowed,
                                codingChatRepository = codingChatRepository,
                                projectId = projectId,
                                activeConversationIdDelegate = activeConversationIdDelegate,
                                scope = scope,
                                messageStateDelegate = messageStateDelegate,
                                olderMessagesLoadingDelegate = olderMessagesLoadingDelegate,
                                shouldScrollToBottomDelegate = shouldScrollToBottomDelegate,
                                versionRestoreSuppressedMessageIdsDelegate = versionRestoreSuppressedMessageIdsDelegate,
                                conversations = conversations,
                                conversationsLoadingDelegate = conversationsLoadingDelegate,
                                conversationsErrorDelegate = conversationsErrorDelegate,
                                userId = userId,
                                conversationPersistService = conversationPersistService,
                                followLatestMessageDelegate = followLatestMessageDelegate,
                                deletedConversationNoticeDelegate = deletedConversationNoticeDelegate,
                                readAckInFlightKeysDelegate = readAckInFlightKeysDelegate,
                                currentOnHomeConversationReadDelegate = currentOnHomeConversationReadDelegate,
                                currentOnGlobalUnreadRefreshDelegate = currentOnGlobalUnreadRefreshDelegate,
                            ),
                        )
                    }
                }
            }
}
