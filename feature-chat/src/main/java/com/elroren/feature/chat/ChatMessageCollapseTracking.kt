/*
 * Reports a collapse-button click as a toggle_message_collapse interaction, with the pre-click
 * expanded state and content length.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage

internal fun ChatViewModel.trackMessageCollapseToggle(
  message: ChatMessage,
  expandedBeforeClick: Boolean,
  contentLength: Int,
) {
  trackInteraction(
    action = "toggle_message_collapse",
    component = "message_collapse_button",
    message = message,
    extra = chatMessageCollapseToggleInteractionExtra(expandedBeforeClick, contentLength),
  )
}
