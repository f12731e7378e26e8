package com.elroren.inputarea

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:property-naming")
object `ComposableSingletons$Album_panel_contentKt` {
    /**
     * Grid item content: the Int is the item index, passed unchanged to AlbumPhotoSkeleton.
     */
    internal val `lambda$-403936754`: @Composable LazyGridItemScope.(Int) -> Unit =
        { index: Int ->
            AlbumPhotoSkeleton(index)
        }
}
