/*
 * Renders a read-only list of chat messages. Each list of messages is projected into render items,
 * and each item is drawn inside the caller's shell. An item is either an execution-turn card or a
 * plain message, followed by any trailing plugin-card messages and resource groups. One tool-call
 * overlay state is shared by every item: execution cards open it, and the panel drawn after the
 * list reads it back to find the action group and media to show. Long presses do nothing in this
 * list, and live elapsed time is turned off.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.elroren.domain.conversation.ChatMessage
import com.elroren.ui.components.chat.ChatToolCallPanel
import com.elroren.ui.theme.CozeTokens

/**
 * Standalone attachments are hidden whenever a trailing resource turn exists, because that turn's
 * resource groups are drawn below the message instead.
 */
internal fun ChatMessageRenderItem.toSnapshotMessageRenderRequest(): ChatSnapshotMessageRenderRequest =
    ChatSnapshotMessageRenderRequest(
        message = message,
        showStandaloneAttachments = trailingResourceTurn == null,
    )

@Composable
fun ChatSnapshotMessageList(
    messages: List<ChatMessage>,
    onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    onOpenMarkdownLink: (String) -> Unit,
    renderShell: @Composable (ChatMessage, Boolean, @Composable () -> Unit) -> Unit,
    renderMessage: @Composable (ChatMessage, Boolean) -> Unit,
) {
    // Projection reruns only when the messages argument changes, not on every recomposition.
    val renderItems = remember(messages) { projectChatSnapshotRenderItems(messages) }
    // Created outside the LazyColumn so that one overlay state outlives item recomposition and is
    // shared by all cards and the panel.
    val executionToolCallState = rememberChatExecutionToolCallOverlayState()
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(CozeTokens.Spacing.app(16)),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
    ) {
        // LazyColumn throws on duplicate keys, so stableListKey must be unique across the
        // projected items. A null isFirstInAggregatedGroup counts as first, and only an explicit
        // false tells the shell the item continues a group.
        items(
            items = renderItems,
            key = { it.stableListKey() },
        ) { item ->
            renderShell(item.message, item.isFirstInAggregatedGroup != false) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(6)),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // An execution turn replaces the plain message entirely. Its intermediate
                    // messages are re-rendered with content swapped for presentationText and
                    // attachments shown.
                    item.executionTurn?.let { executionTurn ->
                        ChatExecutionTurnCard(
                            turn = executionTurn,
                            assistantName = item.message.senderName.orEmpty(),
                            assistantAvatarUrl = item.message.senderAvatarUrl.orEmpty(),
                            onOpenToolCalls = executionToolCallState::open,
                            onOpenAttachment = onOpenAttachment,
                            onLongPressMessage = { _, _, _ -> },
                            intermediateMessageContent = { intermediateMessage, _ ->
                                renderMessage(
                                    intermediateMessage.message.copy(
                                        content = intermediateMessage.presentationText(),
                                    ),
                                    true,
                                )
                            },
                            loadPreviewImage = { url -> rememberChatAttachmentPreviewImage(url) },
                            showLiveElapsed = false,
                        )
                    } ?: run {
                        // Fallback for items without an execution turn.
                        val snapshotRequest = item.toSnapshotMessageRenderRequest()
                        renderMessage(
                            snapshotRequest.message,
                            snapshotRequest.showStandaloneAttachments,
                        )
                    }
                    // Plugin-card messages always render with attachments shown, in list order.
                    item.trailingPluginCardMessages.forEach { trailingMessage ->
                        renderMessage(trailingMessage, true)
                    }
                    item.trailingResourceTurn?.let { resourceTurn ->
                        ChatExecutionResourceGroups(
                            turn = resourceTurn,
                            onOpenAttachment = onOpenAttachment,
                            onLongPressMessage = { _, _, _ -> },
                            loadPreviewImage = { url -> rememberChatAttachmentPreviewImage(url) },
                        )
                    }
                }
            }
        }
    }
    // Drawn after the list in the same composable and shown only while the shared state is open.
    ChatSnapshotToolCallPanel(executionToolCallState, onOpenMarkdownLink)
}

@Composable
private fun ChatSnapshotToolCallPanel(
    executionToolCallState: ChatExecutionToolCallOverlayState,
    onOpenMarkdownLink: (String) -> Unit,
) {
    // If no turn is set, or no action group matches the stored actionGroupId, the panel gets a
    // null group and an empty media list.
    val executionTurn = executionToolCallState.turn
    val actionGroup = executionTurn
        ?.let(::executionActionGroups)
        ?.firstOrNull { it.id == executionToolCallState.actionGroupId }
    // Media is resolved only for the matched group's tool calls. When a tool-call item has no
    // media with its id, mediaContent draws nothing.
    val executionMedia = executionTurn?.takeIf { actionGroup != null }
        ?.let { turn -> actionGroup?.toolCalls?.let { calls -> turn.panelExecutionMedia(calls) } }
        .orEmpty()
    // Web references without a path are ignored rather than opened.
    ChatToolCallPanel(
        group = actionGroup?.let { group -> executionTurn?.let { turn -> turn.toChatToolCallGroup(group) } },
        visible = executionToolCallState.isOpen,
        onClose = executionToolCallState::close,
        mediaContent = { item ->
            executionMedia
                .firstOrNull { media -> media.id == item.id }
                ?.let { media ->
                    ChatExecutionPanelMediaVisual(
                        media = media,
                        loadPreviewImage = { url -> rememberChatAttachmentPreviewImage(url) },
                    )
                }
        },
        onOpenWebReference = { reference ->
            reference.path?.let(onOpenMarkdownLink)
        },
    )
}
