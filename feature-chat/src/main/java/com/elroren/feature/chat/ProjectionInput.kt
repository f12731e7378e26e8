/*
 * Pairs a chat message with an integer slot and its normalized execution message, which may be
 * null.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage

data class ProjectionInput(
  val slot: Int,
  val message: ChatMessage,
  val normalized: NormalizedChatExecutionMessage?,
)
