/*
 * Shows the tool-call detail panel for one execution action group of a chat turn, driven by a
 * remembered overlay state. The composable finds the group by id in the state's turn, turns it
 * into a panel group and gathers its media, indexed by id with the image subset kept apart. Every
 * navigating callback closes the overlay first, except image media, which suspend it, then routes
 * to an attachment, a markdown link, a schedule detail or a header menu action. Schedule targets
 * come from the first succeeded calendar artifact with a non-blank event id.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.Painter
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.ui.components.chat.ChatToolCallAction
import com.elroren.ui.components.chat.ChatToolCallPanel

@Composable
fun rememberChatExecutionToolCallOverlayState(): ChatExecutionToolCallOverlayState {
    // With no keys, the same state instance survives every recomposition.
    return androidx.compose.runtime.remember {
        ChatExecutionToolCallOverlayState()
    }
}

@Composable
fun ChatExecutionToolCallOverlay(
    state: ChatExecutionToolCallOverlayState,
    onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    summary: ConversationSummary?,
    onOpenHeaderMenuAction: (ChatHeaderMenuAction, ConversationSummary?) -> Unit,
    onOpenScheduleDetail: (String, String?) -> Unit,
    onOpenMarkdownLink: (String) -> Unit,
    onCopyText: (String) -> Unit,
    onCopied: () -> Unit,
    loadPreviewImage: @Composable (String) -> Painter,
) {
    val turn = state.turn
    // The group is null when there is no turn or no group whose id matches, and the panel then
    // gets a null group.
    val actionGroup = remember(turn, state.actionGroupId) {
        if (turn == null) {
            null
        } else {
            executionActionGroups(turn).orEmpty().firstOrNull { candidate ->
                candidate.id == state.actionGroupId
            }
        }
    }
    val toolCallGroup = remember(turn, actionGroup) {
        if (turn == null || actionGroup == null) {
            null
        } else {
            turn.toChatToolCallGroup(actionGroup)
        }
    }
    val actionMedia = remember(turn, actionGroup) {
        val currentTurn = turn
        val currentGroup = actionGroup
        if (currentTurn == null || currentGroup == null) {
            emptyList()
        } else {
            currentTurn.panelExecutionMedia(currentGroup.toolCalls)
        }
    }
    // If two descriptors share an id, associateBy keeps the last one.
    val mediaById = remember(actionMedia) {
        actionMedia.associateBy(ChatExecutionMediaDescriptor::id)
    }
    // The image subset is passed to each attachment route, so an opened image route is built
    // against this list.
    val importedMedia = remember(actionMedia) {
        actionMedia.filter { media ->
            media.kind == ChatExecutionMediaDescriptor.Kind.Image
        }
    }

    ChatToolCallPanel(
        group = toolCallGroup,
        visible = turn != null,
        onClose = state::close,
        mediaContent = { item ->
            val media = mediaById[item.id]
            if (media != null) {
                // Items whose id has no descriptor render no visual.
                ChatExecutionPanelMediaVisual(
                    media = media,
                    loadPreviewImage = loadPreviewImage,
                )
            }
        },
        onOpenWebReference = { reference ->
            val path = reference.path
            if (!path.isNullOrBlank()) {
                state.close()
                onOpenMarkdownLink(path)
            }
        },
        onOpenToolTarget = { path ->
            val route = if (toolCallGroup == null) {
                null
            } else {
                toolCallGroup.executionFileRoute(path)
            }
            state.close()
            if (route == null) {
                onOpenMarkdownLink(path)
            } else {
                onOpenAttachment(route)
            }
        },
        onOpenToolAction = remember(actionGroup, turn, state, onOpenScheduleDetail, onOpenHeaderMenuAction, summary) {
            { action: ChatToolCallAction ->
                val scheduleTarget = if (action == ChatToolCallAction.Calendar && actionGroup != null) {
                    actionGroup.scheduleDetailTarget(turn?.agentId)
                } else {
                    null
                }
                state.close()
                if (scheduleTarget != null) {
                    onOpenScheduleDetail(scheduleTarget.scheduleId, scheduleTarget.agentId)
                } else {
                    onOpenHeaderMenuAction(action.toHeaderMenuAction(), summary)
                }
            }
        },
        onOpenMedia = { media ->
            val descriptor = mediaById[media.id]
            if (descriptor != null) {
                // Images suspend the overlay instead of closing it, while any other kind closes
                // it.
                if (descriptor.kind == ChatExecutionMediaDescriptor.Kind.Image) {
                    state.suspendForImagePreview()
                } else {
                    state.close()
                }
                onOpenAttachment(descriptor.toAttachmentRoute(importedMedia))
            }
        },
        canOpenMedia = { media ->
            val descriptor = mediaById[media.id]
            descriptor != null &&
                descriptor.canOpenResource() &&
                descriptor.toAttachmentRoute(importedMedia).canOpen
        },
        onCopyText = { text ->
            copyExecutionToolCallText(
                text = text,
                copyText = onCopyText,
                onCopied = onCopied,
            )
        },
    )
}

/**
 * The agent id is trimmed and blank becomes null, so " a1 " gives "a1" and " " gives null.
 */
internal fun ChatExecutionActionGroup.scheduleDetailTarget(
    agentId: String?,
): ChatExecutionScheduleDetailTarget? {
    val calendarEventId = artifacts
        .firstSucceededCalendarEventId()
    if (calendarEventId != null) {
        return ChatExecutionScheduleDetailTarget(
            scheduleId = calendarEventId,
            agentId = agentId?.trim()?.takeIf(String::isNotEmpty),
        )
    }
    return null
}

private fun List<ChatExecutionArtifactDescriptor>.firstSucceededCalendarEventId(): String? {
    // The sequence stops at the first match, skipping artifacts that did not succeed, are not
    // calendar targets or have blank event ids, so a later artifact can win over an earlier blank
    // one.
    return asSequence()
        .filter { descriptor ->
            descriptor.status == ChatExecutionResourceStatus.Succeeded
        }
        .mapNotNull { descriptor ->
            (descriptor.target as? ChatExecutionArtifactTarget.Calendar)?.eventId?.trim()?.takeIf { id ->
                id.isNotEmpty()
            }
        }
        .firstOrNull()
}

/**
 * Yields a target only when the group has exactly one tool call shown as a Display targeting
 * Calendar; zero or two calls return null.
 */
internal fun ChatExecutionActionGroup.directScheduleDetailTarget(
    agentId: String?,
): ChatExecutionScheduleDetailTarget? {
    val singleTool = toolCalls.singleOrNull() ?: return null
    val display = singleTool.presentation as? ChatExecutionToolPresentation.Display ?: return null
    if (display.target != ChatExecutionToolTarget.Calendar) {
        return null
    }
    return scheduleDetailTarget(agentId)
}

internal fun copyExecutionToolCallText(
    text: String,
    copyText: (String) -> Unit,
    onCopied: () -> Unit,
) {
    // The text is copied before the confirmation callback runs.
    copyText(text)
    onCopied()
}

private fun ChatToolCallAction.toHeaderMenuAction(): ChatHeaderMenuAction {
    // The when is exhaustive, so a new ChatToolCallAction needs a mapping here to compile.
    return when (this) {
        ChatToolCallAction.Calendar -> ChatHeaderMenuAction.Schedule
        ChatToolCallAction.BackgroundTask -> ChatHeaderMenuAction.BackgroundTask
        ChatToolCallAction.Email -> ChatHeaderMenuAction.Email
    }
}
