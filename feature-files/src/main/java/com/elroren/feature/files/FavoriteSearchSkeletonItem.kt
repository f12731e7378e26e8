/*
 * Wraps FavoriteSearchSkeletonCard as an indexed lazy-list item lambda. The index is ignored, so
 * every placeholder row looks the same.
 */
package com.elroren.feature.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:property-naming")
internal val favoriteSearchSkeletonItem: @Composable() LazyItemScope.(Int) -> Unit =
    @Composable { _: Int ->
        FavoriteSearchSkeletonCard()
    }
