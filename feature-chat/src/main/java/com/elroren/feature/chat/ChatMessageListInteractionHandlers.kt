/*
 * Gives the message list one set of callback functions that keeps its identity across
 * recompositions while calling whichever callbacks were last applied. The composable remembers a
 * single handlers object and, through SideEffect, swaps in the latest
 * ChatMessageListInteractionCallbacks after each applied composition. Every property is a lambda
 * built once that reads the callbacks field only when invoked, so children get the same function
 * instances each time yet reach the current targets. A call made during a composition, before its
 * SideEffect runs, still reaches the callbacks from the previous applied composition.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.Stable
import androidx.compose.ui.geometry.Offset
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageReaction
import com.elroren.domain.conversation.MessageAttachment

/**
 * Returns the same handlers object on every recomposition of this call site.
 */
@Composable
internal fun rememberChatMessageListInteractionHandlers(
    callbacks: ChatMessageListInteractionCallbacks,
): ChatMessageListInteractionHandlers {
    // Unkeyed, so the object built from the first callbacks lives as long as this call site stays
    // in the composition; later callbacks arrive only through update.
    val handlers = remember {
        ChatMessageListInteractionHandlers(callbacks)
    }
    // SideEffect runs only after a composition is applied, so callbacks from a discarded
    // composition never replace the current ones.
    SideEffect {
        handlers.update(callbacks)
    }
    return handlers
}

/**
 * Its single mutable field is a plain var rather than Compose state, so update triggers no
 * recomposition; every public member is a val assigned once at construction.
 */
@Stable
internal class ChatMessageListInteractionHandlers(initialCallbacks: ChatMessageListInteractionCallbacks) {
    private var callbacks: ChatMessageListInteractionCallbacks = initialCallbacks

    /**
     * The metadata loader is optional on the callbacks; when it is null this suspend lambda
     * returns null without loading anything.
     */
    val loadVideoProjectFileMetadata: suspend (MessageAttachment) -> ChatVideoProjectFileMetadata? = { attachment ->
        callbacks.loadVideoProjectFileMetadata?.invoke(attachment)
    }
    /**
     * Each forwarding lambda reads callbacks when invoked, not when built, so it follows every
     * update.
     */
    val onLoadPrevious: () -> Unit = { callbacks.onLoadPrevious() }
    val onLoadNext: () -> Unit = { callbacks.onLoadNext() }
    val onSwitchToMain: () -> Unit = { callbacks.onSwitchToMain() }
    val onOpenAttachment: (ChatAttachmentRoute) -> Unit = { route -> callbacks.onOpenAttachment(route) }
    val onOpenMarkdownLink: (String) -> Unit = { link -> callbacks.onOpenMarkdownLink(link) }
    val onOpenBackgroundTask: (String) -> Unit = { taskId -> callbacks.onOpenBackgroundTask(taskId) }
    val onOpenScheduleDetail: (String, String?) -> Unit = { scheduleId, name ->
        callbacks.onOpenScheduleDetail(scheduleId, name)
    }
    val onOpenExecutionToolCalls: (ChatExecutionProjectionItem.Turn, String) -> Unit = { turn, toolCallId ->
        callbacks.onOpenExecutionToolCalls(turn, toolCallId)
    }
    val onExecutionTurnUpdated: (ChatExecutionProjectionItem.Turn) -> Unit = { turn ->
        callbacks.onExecutionTurnUpdated(turn)
    }
    val onReferenceAttachment: (MessageAttachment) -> Unit = { attachment ->
        callbacks.onReferenceAttachment(attachment)
    }
    val onLongPressMessage: (ChatMessage, String, Offset) -> Unit = { message, messageUiStateKey, position ->
        callbacks.onLongPressMessage(message, messageUiStateKey, position)
    }
    val onLongPressResource: (ChatMessage, MessageAttachment, String, Offset) -> Unit =
        { message, attachment, messageUiStateKey, position ->
            callbacks.onLongPressResource(message, attachment, messageUiStateKey, position)
        }
    val onSelectTextMessage: (ChatMessage, String, Offset) -> Unit = { message, messageUiStateKey, position ->
        callbacks.onSelectTextMessage(message, messageUiStateKey, position)
    }
    val onToggleShareMessage: (ChatMessage) -> Unit = { message -> callbacks.onToggleShareMessage(message) }
    val onLongPressSender: (ChatMessage) -> Unit = { message -> callbacks.onLongPressSender(message) }
    val onSenderClick: (ChatMessage) -> Unit = { message -> callbacks.onSenderClick(message) }
    val onReactionClick: (ChatMessage, ChatMessageReaction) -> Unit = { message, reaction ->
        callbacks.onReactionClick(message, reaction)
    }
    val onMessageCollapseToggle: (ChatMessage, Boolean, Int) -> Unit = { message, isAggregated, targetCount ->
        callbacks.onMessageCollapseToggle(message, isAggregated, targetCount)
    }
    /**
     * Optional like the metadata loader: with no onCopyRichText set, copying rich text does
     * nothing.
     */
    val onCopyRichText: (ChatRichClipboardData) -> Unit = { clipboardData ->
        callbacks.onCopyRichText?.invoke(clipboardData)
    }
    val onCopySelectedText: (String) -> Unit = { text -> callbacks.onCopySelectedText(text) }
    val onQuoteSelectedText: (ChatMessage, String) -> Unit = { message, text ->
        callbacks.onQuoteSelectedText(message, text)
    }
    val onDismissTextSelection: () -> Unit = { callbacks.onDismissTextSelection() }
    val onTargetMessageConsumed: () -> Unit = { callbacks.onTargetMessageConsumed() }
    val onTargetMessageMissing: () -> Unit = { callbacks.onTargetMessageMissing() }
    val onScrollNoticeRetryUnavailable: () -> Unit = { callbacks.onScrollNoticeRetryUnavailable() }
    val onAtBottomChanged: (Boolean) -> Unit = { atBottom -> callbacks.onAtBottomChanged(atBottom) }
    val onCopyFinalReplies: (String) -> Unit = { conversationId -> callbacks.onCopyFinalReplies(conversationId) }
    val onQuoteFinalReply: (ChatMessage, String) -> Unit = { message, text ->
        callbacks.onQuoteFinalReply(message, text)
    }
    val onReportFinalReply: (ChatMessage) -> Unit = { message -> callbacks.onReportFinalReply(message) }
    /**
     * Built once like the other members, but each entry reads callbacks.a2uiActionHandlers at call
     * time, so a new callbacks object with a different handler set is honoured without rebuilding
     * this one.
     */
    val a2uiActionHandlers: ChatA2uiActionHandlers = ChatA2uiActionHandlers(
        onCopyText = { text -> callbacks.a2uiActionHandlers.onCopyText(text) },
        onInputQuery = { action -> callbacks.a2uiActionHandlers.onInputQuery(action) },
        onSendCozeMessage = { text -> callbacks.a2uiActionHandlers.onSendCozeMessage(text) },
        onGotoProject = { action -> callbacks.a2uiActionHandlers.onGotoProject(action) },
        onCreateAndGotoProject = { action -> callbacks.a2uiActionHandlers.onCreateAndGotoProject(action) },
        onOpenScheduleDetail = { scheduleId -> callbacks.a2uiActionHandlers.onOpenScheduleDetail(scheduleId) },
        onUpgradeClient = { callbacks.a2uiActionHandlers.onUpgradeClient() },
        onOpenUrl = { url -> callbacks.a2uiActionHandlers.onOpenUrl(url) },
        onOpenFile = { action, fileType -> callbacks.a2uiActionHandlers.onOpenFile(action, fileType) },
        onOpenFileUnavailable = { callbacks.a2uiActionHandlers.onOpenFileUnavailable() },
        onOpenPluginPanel = { action -> callbacks.a2uiActionHandlers.onOpenPluginPanel(action) },
        onOpenAddDeviceDialog = { action, clickButtonId ->
            callbacks.a2uiActionHandlers.onOpenAddDeviceDialog(action, clickButtonId)
        },
        onOpenProjectBriefPanel = { action -> callbacks.a2uiActionHandlers.onOpenProjectBriefPanel(action) },
        onOpenMeetingSummaryPanel = { action -> callbacks.a2uiActionHandlers.onOpenMeetingSummaryPanel(action) },
        onOpenPointsModal = { action -> callbacks.a2uiActionHandlers.onOpenPointsModal(action) },
        onOpenUpgradeDialog = { action -> callbacks.a2uiActionHandlers.onOpenUpgradeDialog(action) },
        onEvent = { targetMessageId, action ->
            callbacks.a2uiActionHandlers.onEvent(targetMessageId, action)
        },
        onRenderResult = { targetMessageId, result ->
            callbacks.a2uiActionHandlers.onRenderResult(targetMessageId, result)
        },
    )

    /**
     * Only swaps the target; the lambdas above keep their identity, so nothing that holds them
     * needs to change.
     */
    internal fun update(nextCallbacks: ChatMessageListInteractionCallbacks) {
        callbacks = nextCallbacks
    }
}
