/*
 * Exposes one composable slot that draws a given chat media item in a box.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.elroren.ui.components.chat.ChatMedia

internal val ChatGalleryScreenItemSlot: @Composable BoxScope.(ChatMedia) -> Unit =
    run {
        // The lambda is created once inside run, so every read returns this same instance.
        val f: @Composable BoxScope.(ChatMedia) -> Unit =
            { media ->
          ChatGalleryMediaVisual(media)
        }
        f
    }
