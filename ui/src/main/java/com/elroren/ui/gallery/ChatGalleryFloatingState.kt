package com.elroren.ui.gallery

/**
 * The chat gallery's floating controls: the unread pill with its label, the jump-to-bottom button,
 * the background-task pill, and the message a tap scrolls to.
 */
data class ChatGalleryFloatingState(
    val unreadLabel: String? = null,
    val showJumpToBottom: Boolean = false,
    val backgroundTaskLabel: String? = null,
    val scrollAnchorId: String? = null,
)

/** What the chat gallery shows over the thread when it opens. */
enum class ChatGalleryInitialOverlay {
    None,
    CompletedToolCall,
    MediaToolCall,
    FirstArtifact,
    SingleImage,
    Video,
}
