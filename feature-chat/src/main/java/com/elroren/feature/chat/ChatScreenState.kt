/*
 * Derives chat screen state from route, conversation and input area data: the starting draft with
 * meeting context, the project collaboration target, input layout flags, availability placeholders
 * and scroll pinning decisions. Most functions are pure and are called by the composables.
 * chatInputLayoutState relies on isChatInputAreaExpanded, and chatProjectCollaborationTarget
 * builds on chatProjectId. ChatScreenContentEffects passes layout flags back to callbacks and
 * clears text selection when the selected message disappears or back is pressed.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatRuntimeState
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.MessageSender
import com.elroren.domain.conversation.SessionId
import com.elroren.domain.device.ProjectCollaborationTarget
import com.elroren.inputarea.InputAreaState
import com.elroren.inputarea.InputDraft
import com.elroren.inputarea.ListeningMeetingInputContext
import com.elroren.inputarea.withListeningMeetingContext

/*
 * 文件用途：聊天屏幕级状态派生和 Effects。包含输入区初始草稿、内容 Effects 和小消息列表底部避让高度。
 * 核心能力：shortMessageBottomAvoidanceHeight 仅在不足一屏的消息列表上提供 52dp 底部避让，长列表为 0。
 * 实现约束：展开补偿只在 isAtBottom 为真时生效。
 */
internal fun chatInitialInputAreaDraft(
    routeDraft: InputDraft,
    meetingId: String?,
    meetingTitle: String?,
): InputDraft {
    // A null or blank meeting id gives a null context, so no meeting is attached; for example, "
    // " becomes null.
    val id = meetingId?.trim()?.takeIf(String::isNotEmpty)
    // A blank or missing title falls back to the default label instead of an empty one.
    val context = id?.let {
        ListeningMeetingInputContext(
            meetingId = it,
            label = meetingTitle?.trim()?.takeIf(String::isNotEmpty) ?: "新录音",
        )
    }

    return routeDraft.withListeningMeetingContext(
        context = context,
    )
}

/**
 * 仅项目、视频和代码类会话返回项目 id。
 */
internal fun chatProjectId(conversation: ConversationSummary?): String? =
    conversation
        ?.takeIf {
            it.kind == ConversationKind.Project ||
                it.kind == ConversationKind.Video ||
                it.kind == ConversationKind.Code
        }
        ?.id
        ?.value

/**
 * 项目/视频会话带有不同于项目 id 的工作区 id 时按工作区协作，否则按项目协作。
 */
internal fun chatProjectCollaborationTarget(conversation: ConversationSummary?): ProjectCollaborationTarget? {
    // A blank project id returns null, so no collaboration target is offered.
    val projectId = chatProjectId(conversation)?.takeIf { it.isNotBlank() } ?: return null
    // A workspace id equal to the project id is ignored, so it falls through to project
    // collaboration.
    val workspaceId = conversation?.workspaceId
        ?.takeIf { it.isNotBlank() }
        ?.takeIf { it != projectId }
    // Code conversations always use Project, even when they have a workspace. For example, a Video
    // conversation with workspace "w1" and id "p1" gives Workspace("w1", "p1"), but with workspace
    // "p1" it gives Project("p1").
    return if (workspaceId != null &&
        (conversation?.kind == ConversationKind.Project || conversation?.kind == ConversationKind.Video)
    ) {
        ProjectCollaborationTarget.Workspace(workspaceId, projectId)
    } else {
        ProjectCollaborationTarget.Project(projectId)
    }
}

internal fun chatInputLayoutState(state: InputAreaState): ChatInputLayoutState {
    val ui = state.ui
    // addPanelOpen is true only for the attachment panel or the add panel id, while the expansion
    // check below counts any active panel.
    val addPanel = ui.attachmentPanelOpen || ui.activePanelId == "input-area.add"
    return ChatInputLayoutState(
        addPanelOpen = addPanel,
        expanded = isChatInputAreaExpanded(
            focused = ui.focused,
            expanded = ui.expanded,
            hasAttachments = state.draft.attachments.isNotEmpty(),
            addPanelOpen = ui.attachmentPanelOpen || ui.activePanelId != null,
            composerSurfaceActive = ui.activeComposerSurface != null,
        ),
    )
}

/**
 * The list is rebuilt only when messages, runtimeState or sessionId changes by equality, so stable
 * inputs avoid recomputing the fallback.
 */
@Composable
internal fun rememberChatMessageListMessages(
    messages: List<ChatMessage>,
    runtimeState: ChatRuntimeState,
    sessionId: SessionId?,
): List<ChatMessage> = remember(messages, runtimeState, sessionId) {
    chatMessagesWithIllegalContentFallback(messages, runtimeState, sessionId)
}

/**
 * 根据会话不可用状态派生输入区、页面占位和失败占位的展示条件。
 */
internal fun chatScreenAvailabilityState(
    uiState: ChatUiState,
    expectedSessionType: ChatSessionType?,
): ChatScreenAvailabilityState {
    val unavailablePresentation = chatConversationUnavailablePresentation(
        uiState = uiState,
        expectedSessionType = expectedSessionType,
    )
    val conversationUnavailable = unavailablePresentation != null
    // Initial load retry shows only for a recoverable error kind when messages are already
    // present; the retry unavailable action is tied to Timeout alone.
    return ChatScreenAvailabilityState(
        copy = conversationUnavailableCopy(unavailablePresentation),
        unavailable = conversationUnavailable,
        showInitialLoadRetry = uiState.initialLoadError?.kind in RecoverableInitialLoadErrorKinds &&
            uiState.messages.isNotEmpty(),
        retryUnavailableAction = uiState.initialLoadError?.kind == ChatInitialLoadErrorKind.Timeout,
    )
}

/**
 * All three flags must hold; an expanded input away from the bottom still yields 0dp.
 */
internal fun shortMessageBottomAvoidanceHeight(
    inputExpanded: Boolean,
    isAtBottom: Boolean,
    isShortMessageList: Boolean,
): Dp = if (inputExpanded && isAtBottom && isShortMessageList) 52.dp else 0.dp

@Composable
internal fun ChatScreenContentEffects(
    inputExpanded: Boolean,
    addPanelOpen: Boolean,
    messages: List<ChatMessage>,
    selectedMessageKey: String?,
    onInputExpandedChanged: (Boolean) -> Unit,
    onInputAddPanelOpenChanged: (Boolean) -> Unit,
    onDismissTextSelection: () -> Unit,
) {
    // The effect reruns whenever either flag changes and reports both values together.
    LaunchedEffect(inputExpanded, addPanelOpen) {
        onInputExpandedChanged(inputExpanded)
        onInputAddPanelOpenChanged(addPanelOpen)
    }
    // Selection is dismissed once the selected key no longer matches any message's stableListKey,
    // for example after that message is removed.
    LaunchedEffect(messages, selectedMessageKey) {
        val selectedKey = selectedMessageKey
        if (selectedKey != null && messages.none { it.stableListKey() == selectedKey }) {
            onDismissTextSelection()
        }
    }
    // The back handler is enabled only while a selection exists, so back clears the selection
    // before any other back handling.
    ChatPlatformBackHandler(
        enabled = selectedMessageKey != null,
        onBack = onDismissTextSelection,
    )
}

internal fun chatMessageHorizontalAlignment(sender: MessageSender): ChatMessageHorizontalAlignment = when (sender) {
    MessageSender.User -> ChatMessageHorizontalAlignment.Left
    MessageSender.Assistant -> ChatMessageHorizontalAlignment.Left
    MessageSender.System -> ChatMessageHorizontalAlignment.Center
}

/**
 * 附件/面板存在时输入区必须保持展开。
 */
internal fun isChatInputAreaExpanded(
    focused: Boolean,
    expanded: Boolean,
    hasAttachments: Boolean,
    addPanelOpen: Boolean,
    composerSurfaceActive: Boolean = false,
): Boolean =
    focused || expanded || hasAttachments || addPanelOpen || composerSurfaceActive

/**
 * previousHeightPx > 0 skips the first measurement: 0 to 120 gives false, and 120 to 180 at the
 * bottom gives true. Shrinking never pins.
 */
internal fun shouldPinMessageListForInputAreaGrowth(
    previousHeightPx: Int,
    currentHeightPx: Int,
    messageListAtBottom: Boolean,
): Boolean = previousHeightPx > 0 &&
    currentHeightPx > previousHeightPx &&
    messageListAtBottom

/**
 * Pins only when the input is expanded and the list is already at the bottom, so a user scrolled
 * up is not moved.
 */
internal fun shouldPinMessageListForInputLift(
    inputExpanded: Boolean,
    messageListAtBottom: Boolean,
): Boolean = inputExpanded && messageListAtBottom
