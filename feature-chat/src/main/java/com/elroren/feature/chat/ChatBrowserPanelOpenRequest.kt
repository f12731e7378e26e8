/*
 * Carries what is needed to open a header panel entry, optionally tied to a conversation.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationSummary

data class ChatBrowserPanelOpenRequest(
    val entry: ChatHeaderPanelEntry,
    val conversation: ConversationSummary?,
    val activationPayloadJson: String?,
    val automatic: Boolean
)
