/*
 * Renders the empty favorites state as a lazy list item and passes the add callback through
 * unchanged; the item scope is not used.
 */
package com.elroren.feature.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class FavoriteEmptyItem(
    private val onAddFavorite: () -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        FavoriteEmptyState(onAddFavorite = onAddFavorite)
    }
}
