/*
 * Composes one chat message row for a lazy list, given its index into a fixed list of render
 * items. Each call reads the shared snapshot to provide chat-wide composition locals, then lays
 * out a full-width column holding a history header and the message itself. The precomputed
 * previous-item map and first-item key let each row pick its reference messages and decide whether
 * it shows the history start without scanning the list. The index must lie within items, or the
 * lookup throws.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.semantics

import com.elroren.feature.chat.a2ui.runtime.LocalChatA2uiStateRegistry

/**
 * previousRenderItemByKey is looked up by an item's stable key; a missing key and a null value
 * both leave the reference parameters null.
 */
internal class ChatMessageItemContent(
    private val items: List<ChatMessageRenderItem>,
    private val snapshot: ChatMessageLazyContentSnapshot,
    private val firstRenderItemKey: String?,
    private val previousRenderItemByKey: Map<String, ChatMessageRenderItem?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // items[index] throws IndexOutOfBoundsException for an index outside 0 until items.size.
        val item = items[index]
        // Every row provides these locals from the same snapshot, so anything composed inside
        // MessageListItem can read the registry, handlers, roles, clipboard, viewport size and
        // current user without extra parameters.
        CompositionLocalProvider(
            LocalChatA2uiStateRegistry provides snapshot.a2uiStateRegistry,
            LocalChatA2uiActionHandlers provides snapshot.interactionHandlers.a2uiActionHandlers,
            LocalChatA2uiVisibilityRoles provides snapshot.a2uiVisibilityRoles,
            LocalChatRichTextClipboard provides snapshot.stableRichTextClipboard,
            LocalChatViewportSize provides snapshot.viewportSize,
            LocalChatMarkdownCurrentUser provides snapshot.markdownCurrentUser,
        ) {
            // For an item whose key is absent from the map, previousRenderItem is null, so
            // referenceMessage and referenceSourceMessage below are passed as null.
            val previousRenderItem =
                previousRenderItemByKey[item.stableListKey()]
            // The semantics modifier merges all descendants into one node, so accessibility
            // services treat the header and message as a single element.
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .then(
                            if (snapshot.onProjectedMessageLaidOut == null) {
                                // Without an onProjectedMessageLaidOut handler the plain Modifier
                                // attaches no layout callback.
                                Modifier
                            } else {
                                // remember keyed on snapshot keeps one callback object across
                                // recompositions and builds a new one only when the snapshot key
                                // changes, so onGloballyPositioned is not handed a fresh object on
                                // every recomposition.
                                val onLaidOut =
                                    remember(snapshot) { ProjectedMessageLaidOutCallback(snapshot) }
                                Modifier.onGloballyPositioned(onLaidOut)
                            },
                        ).semantics(mergeDescendants = true) { },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // showHistoryStart is true only for the row whose stable key equals
                // firstRenderItemKey; with keys a, b, c and firstRenderItemKey a, only the row for
                // a gets the header content, and a null firstRenderItemKey matches no non-null
                // key.
                ChatMessageHistoryHeader(
                    showHistoryStart = item.stableListKey() == firstRenderItemKey,
                    isLoadingPrevious = snapshot.isLoadingPrevious,
                    hasHistoryStartContent = snapshot.hasHistoryStartContent,
                    historyStartContent = snapshot.historyStartContent,
                )
                // targetMessageId reaches only the row whose key equals targetRenderItemKey, and
                // other rows get null; isShareSelected is true when any source message id is in
                // selectedShareMessageIds, so a row built from ids 4, 5 and 6 with only 5 selected
                // shows as selected; the selection control appears only when share mode is on and
                // canShowChatMessageSelectionControl also holds.
                MessageListItem(
                    item = item,
                    targetMessageId =
                        snapshot.targetMessageId.takeIf { item.stableListKey() == snapshot.targetRenderItemKey },
                    onAnchorReady =
                        snapshot.interactionHandlers.onTargetMessageConsumed,
                    referenceMessage = previousRenderItem?.message,
                    referenceSourceMessage =
                        previousRenderItem?.referenceSuppressionMessage,
                    previousMessage = item.previousUserMessage,
                    mentionFallbackName = item.mentionFallbackName,
                    dateDividerBaseMillis = snapshot.dateDividerNowMillis,
                    onOpenAttachment = snapshot.interactionHandlers.onOpenAttachment,
                    onOpenMarkdownLink = snapshot.interactionHandlers.onOpenMarkdownLink,
                    onOpenExecutionToolCalls =
                        snapshot.interactionHandlers.onOpenExecutionToolCalls,
                    onExecutionTurnUpdated =
                        snapshot.interactionHandlers.onExecutionTurnUpdated,
                    onReferenceAttachment =
                        snapshot.interactionHandlers.onReferenceAttachment,
                    attachmentIcons = snapshot.attachmentIcons,
                    markdownIcons = snapshot.markdownIcons,
                    bubbleIcons = snapshot.bubbleIcons,
                    textSelectionRequest = snapshot.textSelectionRequest,
                    isShareSelectionMode = snapshot.isShareSelectionMode,
                    showShareSelectionControl =
                        snapshot.isShareSelectionMode &&
                            canShowChatMessageSelectionControl(item.message),
                    isShareSelected =
                        item.sourceMessages.any { sourceMessage ->
                            snapshot.selectedShareMessageIds.contains(sourceMessage.id.value)
                        },
                    isVideoProjectConversation = snapshot.isVideoProjectConversation,
                    assistantName = snapshot.assistantName,
                    assistantAvatarUrl = snapshot.assistantAvatarUrl,
                    useMessageSenderInfo = snapshot.useMessageSenderInfo,
                    currentUserName = snapshot.currentUserName,
                    currentUserAvatarUrl = snapshot.currentUserAvatarUrl,
                    loadVideoProjectFileMetadata =
                        snapshot.stableVideoProjectFileMetadataLoader,
                    a2uiProcessingMessageIds = snapshot.a2uiProcessingMessageIds,
                    loadPreviewImage = { url -> snapshot.loadPreviewImage(url) },
                    onLongPressMessage =
                        snapshot.interactionHandlers.onLongPressMessage,
                    onLongPressResource =
                        snapshot.interactionHandlers.onLongPressResource,
                    onSelectTextMessage =
                        snapshot.interactionHandlers.onSelectTextMessage,
                    onToggleShareMessage =
                        snapshot.interactionHandlers.onToggleShareMessage,
                    onLongPressSender =
                        snapshot.interactionHandlers.onLongPressSender,
                    onSenderClick =
                        snapshot.interactionHandlers.onSenderClick,
                    onReactionClick =
                        snapshot.interactionHandlers.onReactionClick,
                    onMessageCollapseToggle =
                        snapshot.interactionHandlers.onMessageCollapseToggle,
                    canTapReaction = snapshot.canTapReaction(item.message),
                    onCopySelectedText =
                        snapshot.interactionHandlers.onCopySelectedText,
                    onDismissTextSelection =
                        snapshot.interactionHandlers.onDismissTextSelection,
                    onOpenScheduleDetail =
                        snapshot.interactionHandlers.onOpenScheduleDetail,
                    onOpenBackgroundTask =
                        snapshot.interactionHandlers.onOpenBackgroundTask,
                )
            }
        }
    }
}
