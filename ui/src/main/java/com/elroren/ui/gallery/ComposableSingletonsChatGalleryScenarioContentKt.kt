/*
 * Holds fixed composable lambdas for a chat gallery scenario: a media grid item, user and member
 * message bubbles with hard-coded text, and an empty trace body. Each is initialized once on the
 * object, so all callers share the same lambda instances.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.elroren.ui.components.chat.ChatMedia
import com.elroren.ui.components.chat.ChatMessageBubble
import com.elroren.ui.components.chat.ChatMessageRole

internal object ComposableSingletonsChatGalleryScenarioContentKt {
  /**
   * The BoxScope receiver means this can only run inside a Box content block.
   */
  internal val mediaGridItem: @Composable BoxScope.(ChatMedia) -> Unit = { item ->
    ChatGalleryMediaVisual(item)
  }

  internal val userMessageContent: @Composable ColumnScope.() -> Unit = {
    ChatMessageBubble("再生成两张可以并排使用的方形配图。", ChatMessageRole.User)
  }

  internal val memberMessageContent: @Composable ColumnScope.() -> Unit = {
    ChatMessageBubble(
        "我希望第一页能直接讲清楚今年黄金为什么波动，最好有一页关键节点时间线。",
        ChatMessageRole.Member)
  }

  // Execution trace body intentionally renders nothing.
  internal val executionTraceContent: @Composable ColumnScope.() -> Unit = {}
}
