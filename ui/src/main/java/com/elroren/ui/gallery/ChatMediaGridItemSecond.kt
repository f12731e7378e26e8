/*
 * Same delegation as ChatMediaGridItem: the given media goes unchanged to ChatGalleryMediaVisual.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.elroren.ui.components.chat.ChatMedia

internal object ChatMediaGridItemSecond {
  @Composable
  operator fun BoxScope.invoke(item: ChatMedia) = ChatGalleryMediaVisual(item = item)
}
