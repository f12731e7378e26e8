/*
 * Holds separate visibility and enabled flags for the quick-reply tab and the emoji tab.
 */
package com.elroren.feature.chat

data class ChatMessageReactionSheetTabPresentation(
    val quickReplyVisible: Boolean,
    val quickReplyEnabled: Boolean,
    val emojiVisible: Boolean,
    val emojiEnabled: Boolean
)
