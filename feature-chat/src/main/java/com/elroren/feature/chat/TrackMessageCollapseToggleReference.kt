/*
 * Adapts the view model's collapse tracking into a callback with three arguments.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage

private class TrackMessageCollapseToggleReference(
    private val viewModel: ChatViewModel,
) : (ChatMessage, Boolean, Int) -> Unit {
    override fun invoke(
        message: ChatMessage,
        collapsed: Boolean,
        position: Int,
    ) {
        // Passes the message, collapsed flag and position on as received and in the same order.
        viewModel.trackMessageCollapseToggle(
            message,
            collapsed,
            position,
        )
    }
}
