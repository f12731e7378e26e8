/*
 * Adapts a one-message callback so each call starts report selection for that message on the
 * store.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage

private class BeginReportSelection(
    private val store: ChatViewModel,
) : (ChatMessage) -> Unit {
    override fun invoke(message: ChatMessage) {
        store.beginReportSelection(message)
    }
}
