/*
 * Renders one message bubble with other fixed sample text, again leaving the role at its default
 * value.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.elroren.ui.components.chat.ChatMessageBubble

internal object ChatGalleryThreadItemBubbleB {
  @Composable
  operator fun ColumnScope.invoke() {
    ChatMessageBubble(text = "我会按项目群聊的方式推进，先梳理结构，再生成信息图并补齐风险观察。")
  }
}
