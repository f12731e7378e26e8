/*
 * Turns the view model's quote action into a callback that takes a message and the text to quote.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage

private class QuoteMessageTextReference(
    private val viewModel: ChatViewModel,
) : (ChatMessage, String) -> Unit {
    override fun invoke(
        message: ChatMessage,
        text: String,
    ) {
        viewModel.quoteMessageText(
            message,
            text,
        )
    }
}
