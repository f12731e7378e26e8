/*
 * Opens an agent panel with a recovery snapshot of the conversation, the message list viewport and
 * the input draft, all taken at call time. It then passes everything else unchanged to
 * openAgentPanelAndTrack.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationSummary
import com.elroren.inputarea.InputAreaState

/**
 * Callers that do not track recent ids or pass an activation payload can omit them; the defaults
 * are a no-op and null.
 */
fun ChatViewModel.openAgentPanelWithRecoveryAndTrack(
    current: ChatAgentPanelSessionState,
    entry: ChatHeaderPanelEntry,
    conversation: ConversationSummary?,
    source: ChatAgentPanelEntrySource,
    contextOwner: ChatAgentPanelOpenContextOwner?,
    inputAreaState: InputAreaState,
    viewportSnapshot: ChatMessageListViewportSnapshot,
    onRejected: (String) -> Unit,
    onRecentPanelIdsChanged: (List<String>) -> Unit = {},
    activationPayload: SimpleJsonValue? = null,
    onOpened: (ChatHeaderPanelEntry, ConversationSummary?) -> Unit,
): ChatAgentPanelSessionState =
    openAgentPanelAndTrack(
        current = current,
        entry = entry,
        conversation = conversation,
        source = source,
        contextOwner = contextOwner,
        activationPayload = activationPayload,
        recoverySnapshot = chatAgentPanelRecoverySnapshot(
            conversation = conversation,
            viewport = viewportSnapshot,
            draft = chatAgentPanelDraftSnapshot(inputAreaState),
        ),
        onRejected = onRejected,
        onRecentPanelIdsChanged = onRecentPanelIdsChanged,
        onOpened = onOpened,
    )
