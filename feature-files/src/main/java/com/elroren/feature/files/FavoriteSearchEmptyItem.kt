/*
 * Wraps FavoriteSearchEmptyResult as a lazy-list item content lambda, so it can be passed to a
 * lazy-list item slot.
 */
package com.elroren.feature.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:property-naming")
internal val favoriteSearchEmptyItem: @Composable() LazyItemScope.() -> Unit =
    @Composable {
        FavoriteSearchEmptyResult()
    }
