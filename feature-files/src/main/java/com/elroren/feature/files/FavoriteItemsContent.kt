/*
 * Renders one favorite card for each lazy list index. It looks up the favorite by index and marks
 * it selected when its id is in selectedIds. The click, more and impression handlers are small
 * action objects, each remembered on its inputs. A recomposition with the same inputs therefore
 * reuses the same instances.
 */
package com.elroren.feature.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class FavoriteItemsContent(
    private val items: List<FilesFavorite>,
    private val selectionMode: Boolean,
    private val selectedIds: Set<String>,
    private val onToggleSelection: (FilesFavorite) -> Unit,
    private val onOpenFavorite: (FilesFavorite) -> Unit,
    private val onOpenFavoriteActions: (FilesFavorite) -> Unit,
    private val productTrackingReporter: FavoriteProductTrackingReporter,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the list lookup throws.
        val favorite = items[index]
        val isSelected = favorite.id in selectedIds
        FavoriteCard(
            favorite = favorite,
            selectionMode = selectionMode,
            selected = isSelected,
            onClick = remember(selectionMode, onToggleSelection, favorite, onOpenFavorite) {
                FavoriteSelectionAction(
                    selectionMode = selectionMode,
                    onToggleSelection = onToggleSelection,
                    favorite = favorite,
                    onOpenFavorite = onOpenFavorite,
                )
            },
            onMore = remember(onOpenFavoriteActions, favorite) {
                FavoriteActionsAction(
                    onOpenFavoriteActions = onOpenFavoriteActions,
                    favorite = favorite,
                )
            },
            onFavoriteApplyImpression = remember(productTrackingReporter, favorite) {
                FavoriteTrackingAction(
                    productTrackingReporter = productTrackingReporter,
                    favorite = favorite,
                )
            },
        )
    }
}
