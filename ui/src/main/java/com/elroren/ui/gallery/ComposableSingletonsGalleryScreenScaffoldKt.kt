/*
 * Holds six composable slots, four plain, one ColumnScope and one RowScope, whose bodies are all
 * empty; each is one shared instance that draws nothing wherever a slot needs content.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Compose singleton lambdas for GalleryScreenScaffold.kt
 */
object ComposableSingletonsGalleryScreenScaffoldKt {
    internal val firstEmptySlot: @Composable () -> Unit = {
    }

    internal val secondEmptySlot: @Composable () -> Unit = {
    }

    internal val emptyColumnSlot: @Composable ColumnScope.() -> Unit = {
    }

    internal val thirdEmptySlot: @Composable () -> Unit = {
    }

    internal val fourthEmptySlot: @Composable () -> Unit = {
    }

    internal val emptyRowSlot: @Composable RowScope.() -> Unit = {
    }
}
