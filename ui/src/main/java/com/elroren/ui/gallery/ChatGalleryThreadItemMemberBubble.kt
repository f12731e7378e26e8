/*
 * Renders one message bubble with fixed sample text and the Member role set explicitly, drawn into
 * the calling column scope.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.elroren.ui.components.chat.ChatMessageBubble
import com.elroren.ui.components.chat.ChatMessageRole

internal object ChatGalleryThreadItemMemberBubble {
  @Composable
  operator fun ColumnScope.invoke() {
    ChatMessageBubble(
      text = "可以，先按这两页继续讨论。最后帮我把复盘日程也建一下，方便明天补齐剩下几页。",
      role = ChatMessageRole.Member,
    )
  }
}
