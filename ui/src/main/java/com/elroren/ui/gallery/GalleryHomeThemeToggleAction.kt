/*
 * Forwards an invoke that receives a RowScope straight to GalleryThemeToggleAction.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object GalleryHomeThemeToggleAction {
    @Composable
    operator fun invoke(scope: RowScope) {
        GalleryThemeToggleAction()
    }
}
