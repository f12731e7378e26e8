/*
 * Renders one message bubble with fixed sample text, omitting the role so the bubble's default
 * role applies.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.elroren.ui.components.chat.ChatMessageBubble

internal object ChatGalleryThreadItemBubbleA {
  @Composable
  operator fun ColumnScope.invoke() {
    ChatMessageBubble(text = "我会先搭一个解读结构，等图片结果出来后再补充风险和观察指标。")
  }
}
