/*
 * Renders the chat list's empty-state row through BuilderChatChannelState, with text chosen by
 * whether the project is muted.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class EmptyChatItem(
    private val isProjectMuted: Boolean,
) {
    @Composable
    fun LazyItemScope.invoke() {
        BuilderChatChannelState(
            text = if (isProjectMuted) {
                "暂无消息"
            } else {
                "暂无消息，发送一条需求开始对话"
            },
        )
    }
}
