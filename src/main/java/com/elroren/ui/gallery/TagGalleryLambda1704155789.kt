/*
 * Renders the tag gallery screen with a no-op navigate-up callback.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

internal object TagGalleryLambda1704155789 {
    @Composable
    internal operator fun invoke() {
        TagGalleryScreen(onNavigateUp = {  })
    }
}
