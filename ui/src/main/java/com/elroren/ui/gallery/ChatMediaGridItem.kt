/*
 * Draws one media item in a box scope by passing it unchanged to ChatGalleryMediaVisual.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.elroren.ui.components.chat.ChatMedia

internal object ChatMediaGridItem {
  @Composable
  operator fun BoxScope.invoke(item: ChatMedia) = ChatGalleryMediaVisual(item = item)
}
