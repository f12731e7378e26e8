package com.elroren.feature.video

import com.elroren.domain.video.VideoProjectConversation

internal object VideoConversationManagementFixtures {
    /**
     * One conversation with id "current", not pinned, not running, nothing unread.
     */
    val conversations = listOf(
        VideoProjectConversation(
            id = "current",
            name = "未命名视频项目",
            pinned = false,
            unreadCount = 0,
            isRunning = false,
        ),
    )
}
