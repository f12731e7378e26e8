/*
 * Keeps composable lambdas for the chat gallery. Three of them fill BoxScope slots for a ChatMedia
 * or a ChatArtifactPreview. The fourth shows ChatGalleryScreen with an empty callback.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.elroren.ui.components.chat.ChatArtifactPreview
import com.elroren.ui.components.chat.ChatMedia

internal object ComposableSingletonsChatGalleryScreenKt {
  /**
   * Draws the same visual as mediaDetailContent, since both pass the item straight to
   * ChatGalleryMediaVisual.
   */
  internal val mediaContent: @Composable BoxScope.(ChatMedia) -> Unit = { item ->
    ChatGalleryMediaVisual(item)
  }

  // Visual shown inside a ChatMediaDetail.
  internal val mediaDetailContent: @Composable BoxScope.(ChatMedia) -> Unit = { item ->
    ChatGalleryMediaVisual(item)
  }

  // Preview shown inside a ChatArtifactDetail.
  internal val artifactDetailContent: @Composable BoxScope.(ChatArtifactPreview) -> Unit = { artifact ->
    ChatGalleryArtifactPreview(
      previewId = artifact.id,
      alt = artifact.alt,
    )
  }

  internal val chatGalleryScreenContent: @Composable () -> Unit = {
    ChatGalleryScreen({})
  }
}
