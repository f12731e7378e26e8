/*
 * Bundles an A2UI block's code and raw content with an optional required sub-version, plus the
 * action and reply to use when the client is too old.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatExecutionA2uiLowVersionAction

data class ChatA2uiPayload(
    val code: String,
    val rawContent: String,
    val requiredSubVersion: Int? = null,
    val lowVersionAction: ChatExecutionA2uiLowVersionAction? = null,
    val lowVersionReplyMessage: String? = null,
)
