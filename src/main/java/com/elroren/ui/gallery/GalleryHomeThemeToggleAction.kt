package com.elroren.ui.gallery

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object GalleryHomeThemeToggleAction : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        GalleryThemeToggleAction()
    }
}
