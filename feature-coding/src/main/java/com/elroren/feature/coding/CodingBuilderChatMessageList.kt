/*
 * Renders a builder chat transcript with every message action that could change the chat turned
 * off. The messages are turned into list items once per list, and status rows are placed above
 * them. Two effects drive the scrolling: one watches for the top of the list to load older pages,
 * and one jumps to the last row each time scrollToBottomKey changes. Bubbles and step groups get
 * empty avatar and user fields and no-op rollback and attachment callbacks. Their question-card
 * answers always fail.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import com.elroren.domain.coding.CodingChatMessage
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.theme.CozeTokens

/**
 * A read-only builder chat list (the preview's chat panel): the messages as bubbles and step
 * groups, the first-load, older-page and error rows, older pages loaded when the top is reached,
 * and a jump to the newest row each time scrollToBottomKey changes. A long press reports the
 * message (a step group reports its answer). A blank error counts as none.
 */
@Composable
internal fun CodingBuilderChatMessageList(
    messages: List<CodingChatMessage>,
    modifier: Modifier = Modifier,
    listState: LazyListState,
    loading: Boolean,
    loadingOlder: Boolean,
    hasMoreOlderMessages: Boolean,
    onLoadOlder: () -> Unit,
    scrollToBottomKey: Int,
    error: String?,
    projectId: String,
    codingChatRepository: CodingChatRepository,
    markdownRenderer: CozeMarkdownRenderer,
    onOpenPreview: (String) -> Unit,
    onOpenDeploy: (String, String?) -> Unit,
    onOpenExternalUrl: (String) -> Boolean,
    onCopyText: (String) -> Boolean,
    onReportMessage: (CodingChatMessage) -> Unit,
) {
    // Recomputed only when the messages list changes. Null is passed as the active group key, so
    // no group is handled as the running one here.
    val chatItems = remember(messages) { messages.toBuilderChatListItems(null) }
    // False while any load is running or when no older page is left, so the top check below never
    // starts a second request.
    val canLoadOlder = rememberUpdatedState(hasMoreOlderMessages && !loadingOlder && !loading)
    // Not keyed on loadingOlder, so a failed older page is not retried at once while at the top.
    val refreshedWithMore = rememberUpdatedState(hasMoreOlderMessages && !loading)
    val currentOnLoadOlder = rememberUpdatedState(onLoadOlder)
    // Keyed on the list state only. The conditions are read through the state holders, so the
    // collector keeps running across recompositions.
    LaunchedEffect(listState) {
        // snapshotFlow emits only when the boolean changes. A load therefore starts when the list
        // reaches the top, not on every frame spent there. For example, the list reaches the top
        // and a load starts. loadingOlder turns true and then false again while the list stays at
        // the top, and atTop never changes. No second call is made until the user scrolls away and
        // back, or loading or hasMoreOlderMessages flips the value.
        snapshotFlow { listState.firstVisibleItemIndex == 0 && listState.layoutInfo.totalItemsCount > 0 && refreshedWithMore.value }
            .collect { atTop -> if (atTop && canLoadOlder.value) currentOnLoadOlder.value() }
    }
    // Also runs on first composition. The target index counts the loading, older-page and error
    // rows as well. With items present, the count is at least one, and coerceAtLeast keeps an
    // empty layout at index 0.
    LaunchedEffect(scrollToBottomKey) {
        if (chatItems.isNotEmpty()) listState.scrollToItem((listState.layoutInfo.totalItemsCount - 1).coerceAtLeast(0))
    }
    // The list cannot send question-card answers or retries; both always return a failed Result.
    val noAnswer: suspend (String, String) -> Result<Unit> = { _, _ -> Result.failure(IllegalStateException("当前项目不可编辑")) }
    val noRetry: suspend (String, String, String) -> Result<Unit> = { _, _, _ -> Result.failure(IllegalStateException("当前项目不可编辑")) }
    LazyColumn(
        state = listState,
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
    ) {
        // The first-load row appears only while nothing is shown yet. A reload over existing
        // messages adds no row.
        if (loading && messages.isEmpty()) {
            item(key = "builder-chat-loading") { BuilderChatLoadingRow() }
        }
        if (loadingOlder) {
            item(key = "builder-chat-load-older") { BuilderLoadOlderMessages(isLoading = true) }
        }
        if (!error.isNullOrBlank()) {
            item(key = "builder-chat-error") { BuilderChatChannelState(text = error) }
        }
        // Keys come from the items and must be unique within the list, as LazyColumn rejects
        // duplicate keys.
        itemsIndexed(chatItems, key = { _, item -> item.key }) { index, item ->
            val showSpeakerHeader = index == 0 || chatItems[index - 1].senderGroupKey != item.senderGroupKey
            // The speaker header is shown for the first item and wherever senderGroupKey changes.
            // For example, keys A, A, B show headers on items 0 and 2 only.
            when (item) {
                is BuilderChatListItem.Message -> BuilderChatBubble(
                    message = item.message.toBuilderChatMessage(),
                    markdownRenderer = markdownRenderer,
                    showSpeakerHeader = showSpeakerHeader,
                    isPendingUserMessage = item.message.isPendingBuilderUserMessage(),
                    assistantAvatarUrl = "",
                    currentUserName = "",
                    currentUserAvatarUrl = "",
                    projectId = projectId,
                    codingChatRepository = codingChatRepository,
                    isLatestMessage = index == chatItems.lastIndex,
                    isSkillProject = false,
                    isPhoneFrameProject = false,
                    chatMutationAllowed = false,
                    isRestoringVersion = false,
                    isMessageActionTarget = false,
                    onOpenPreview = onOpenPreview,
                    onOpenDeploy = onOpenDeploy,
                    onRollbackVersionRequest = {},
                    openExternalUrl = onOpenExternalUrl,
                    onOpenUserAttachment = {},
                    copyText = onCopyText,
                    onMessageActionTargetChange = { onReportMessage(item.message) },
                    onQuestionCardAnswerSend = noAnswer,
                    onQuestionCardAnswerRetry = noRetry,
                )

                is BuilderChatListItem.StepGroup -> BuilderChatStepGroupBubble(
                    blocks = item.blocks,
                    showAllStepsHeader = item.showAllStepsHeader,
                    defaultOpen = item.defaultOpen,
                    isGroupInConversation = item.isGroupInConversation,
                    markdownRenderer = markdownRenderer,
                    showSpeakerHeader = showSpeakerHeader,
                    assistantAvatarUrl = "",
                    messageActionTarget = null,
                    projectId = projectId,
                    codingChatRepository = codingChatRepository,
                    isLatestGroup = index == chatItems.lastIndex,
                    isSkillProject = false,
                    isPhoneFrameProject = false,
                    chatMutationAllowed = false,
                    isRestoringVersion = false,
                    onOpenPreview = onOpenPreview,
                    onOpenDeploy = onOpenDeploy,
                    onRollbackVersionRequest = {},
                    openExternalUrl = onOpenExternalUrl,
                    copyText = onCopyText,
                    onMessageActionTargetChange = {
                        builderStepGroupActionMessage(item.blocks)?.let(onReportMessage)
                    },
                    onQuestionCardAnswerSend = noAnswer,
                    onQuestionCardAnswerRetry = noRetry,
                )
            }
        }
    }
}
