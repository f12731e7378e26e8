/*
 * When invoked, toggles the favorite's selection if selectionMode is on and otherwise opens it.
 * The mode is fixed when the object is built.
 */
package com.elroren.feature.files

internal class FavoriteSelectionAction(
    private val selectionMode: Boolean,
    private val onToggleSelection: (FilesFavorite) -> Unit,
    private val favorite: FilesFavorite,
    private val onOpenFavorite: (FilesFavorite) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (selectionMode) onToggleSelection(favorite) else onOpenFavorite(favorite)
    }
}
