/*
 * Pairs a chat message with whether its standalone attachments are shown.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage

internal data class ChatSnapshotMessageRenderRequest(
    val message: ChatMessage,
    val showStandaloneAttachments: Boolean,
)
