package com.elroren.feature.video

/**
 * Chooses how MenuButtonWithUnread draws its unread badge.
 */
enum class VideoChatUnreadBadgeVisualMode {
    Count,
    Dot,
}
