package com.elroren.ui.gallery

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Compose singleton lambdas for GalleryScreenScaffold.kt
 */
object ComposableSingletonsGalleryScreenScaffoldKt {
    /**
     * These empty slots draw nothing; as object fields, each is one shared instance rather than a
     * new lambda per use.
     */
    internal val `lambda$-368260582`: @Composable () -> Unit = {
    }

    internal val `lambda$793298823`: @Composable () -> Unit = {
    }

    internal val `lambda$1763314929`: @Composable ColumnScope.() -> Unit = {
    }

    internal val `lambda$1904018077`: @Composable () -> Unit = {
    }

    internal val `lambda$-2012518481`: @Composable () -> Unit = {
    }

    internal val `lambda$-2041061950`: @Composable RowScope.() -> Unit = {
    }
}
