/*
 * Renders a sample chat turn in the caller's column: an execution trace header, then one message
 * bubble with fixed text.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.elroren.ui.components.chat.ChatExecutionTrace
import com.elroren.ui.components.chat.ChatMessageBubble

internal object ChatExecutionTraceWithBubble {
  @Composable
  operator fun ColumnScope.invoke() {
    // The elapsed value is a fixed label, and the empty trailing block adds no trace content.
    ChatExecutionTrace(
      elapsed = "42s",
    ) {
    }
    ChatMessageBubble(text = "核心结论：黄金今年走势主要受避险情绪、降息预期和美元指数波动影响。建议用信息图按“年度总览 - 关键节点 - 驱动因素 - 风险 - 后续跟踪”组织。")
  }
}
