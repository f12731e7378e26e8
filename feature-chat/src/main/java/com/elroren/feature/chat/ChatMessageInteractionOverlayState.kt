/*
 * Holds the observable state of the overlays a message can open: the action menu, the reaction
 * sheet, text selection and the deleted-agent panel. Setters are private, so every change goes
 * through the open and dismiss methods. Those methods keep the first three from stacking: opening
 * the menu clears text selection, and opening the sheet or text selection clears the menu. The
 * deleted-agent panel is set apart from these and closes none of them.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.MessageAttachment

@Stable
class ChatMessageInteractionOverlayState {
    var actionMessage: ChatMessage? by mutableStateOf(null)
        private set
    /**
     * Not reset by dismissActionMenu, so the one-argument openTextSelection can still read it
     * after the menu closes; it stays Offset.Zero until a menu first opens.
     */
    var actionMenuAnchor: Offset by mutableStateOf(Offset.Zero)
        private set
    var actionReferenceAttachment: MessageAttachment? by mutableStateOf(null)
        private set
    var reactionSheetRequest: ChatMessageReactionSheetRequest? by mutableStateOf(null)
        private set
    var textSelectionRequest: ChatTextSelectionRequest? by mutableStateOf(null)
        private set
    var deletedAgentMessage: ChatMessage? by mutableStateOf(null)
        private set
    var actionMessageUiStateKey: String? by mutableStateOf(null)
        private set

    /**
     * Only these four fields count; the anchor, reference attachment and ui-state key never make
     * it true on their own.
     */
    val hasOpenOverlay: Boolean
        get() = actionMessage != null ||
            reactionSheetRequest != null ||
            textSelectionRequest != null ||
            deletedAgentMessage != null

    fun openActionMenu(
        message: ChatMessage,
        anchorInWindow: Offset,
        messageUiStateKey: String = message.stableListKey(),
        referenceAttachment: MessageAttachment? = null,
    ) {
        textSelectionRequest = null
        actionMenuAnchor = anchorInWindow
        actionMessage = message
        actionMessageUiStateKey = messageUiStateKey
        actionReferenceAttachment = referenceAttachment
    }

    fun dismissActionMenu() {
        actionMessage = null
        actionMessageUiStateKey = null
        actionReferenceAttachment = null
    }

    fun openReactionSheet(
        message: ChatMessage,
        initialView: ChatReactionPickerView,
    ) {
        reactionSheetRequest = ChatMessageReactionSheetRequest(
            message = message,
            initialView = initialView,
        )
        // The request is set first, and dismissActionMenu leaves it untouched, so the sheet
        // replaces the menu.
        dismissActionMenu()
    }

    fun dismissReactionSheet() {
        reactionSheetRequest = null
    }

    /**
     * Reuses the last menu anchor and its ui-state key; once the menu has been dismissed the key
     * is null, so the message's stableListKey is used instead.
     */
    fun openTextSelection(message: ChatMessage) {
        openTextSelection(
            message = message,
            anchorInWindow = actionMenuAnchor,
            messageUiStateKey = actionMessageUiStateKey ?: message.stableListKey(),
        )
    }

    fun openTextSelection(
        message: ChatMessage,
        anchorInWindow: Offset,
        messageUiStateKey: String = message.stableListKey(),
    ) {
        actionMessage = null
        actionMessageUiStateKey = null
        actionReferenceAttachment = null
        textSelectionRequest = ChatTextSelectionRequest(
            messageKey = messageUiStateKey,
            anchorInWindow = anchorInWindow,
            sender = message.sender,
        )
    }

    fun dismissTextSelection() {
        textSelectionRequest = null
    }

    fun openDeletedAgentPanel(message: ChatMessage) {
        deletedAgentMessage = message
    }

    fun dismissDeletedAgentPanel() {
        deletedAgentMessage = null
    }
}
