package com.elroren.inputarea

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:property-naming")
// Named with a trailing 1: the Compose compiler generates its own class under the plain name.
object `ComposableSingletons$Album_panel_contentKt1` {
    /**
     * Grid item content: the Int is the item index, passed unchanged to AlbumPhotoSkeleton.
     */
    internal val photoSkeletonItem: @Composable LazyGridItemScope.(Int) -> Unit =
        { index: Int ->
            AlbumPhotoSkeleton(index)
        }
}
