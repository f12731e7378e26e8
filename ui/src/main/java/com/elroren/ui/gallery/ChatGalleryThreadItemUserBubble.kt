/*
 * Renders one message bubble with fixed sample text and the User role, as a column-scoped
 * composable called like a function.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.elroren.ui.components.chat.ChatMessageBubble
import com.elroren.ui.components.chat.ChatMessageRole

internal object ChatGalleryThreadItemUserBubble {
  @Composable
  operator fun ColumnScope.invoke() {
    ChatMessageBubble(
      text = "再生成两张可以并排使用的方形配图。",
      role = ChatMessageRole.User,
    )
  }
}
