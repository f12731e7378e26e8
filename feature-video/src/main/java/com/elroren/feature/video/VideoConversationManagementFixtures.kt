package com.elroren.feature.video

import com.elroren.domain.video.VideoProjectConversation

internal object VideoConversationManagementFixtures {
    /**
     * One conversation with id "current", not recent, not selected, timestamp zero.
     */
    val conversations = listOf(
        VideoProjectConversation(
            id = "current",
            title = "未命名视频项目",
            isRecent = false,
            updatedAtMillis = 0,
            isSelected = false,
        ),
    )
}
