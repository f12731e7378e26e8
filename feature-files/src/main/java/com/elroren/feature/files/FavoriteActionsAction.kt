/*
 * Wraps one favorite and a callback; invoking it passes that favorite to the callback.
 */
package com.elroren.feature.files

internal class FavoriteActionsAction(
    private val onOpenFavoriteActions: (FilesFavorite) -> Unit,
    private val favorite: FilesFavorite,
) : () -> Unit {
    override fun invoke() {
        onOpenFavoriteActions(favorite)
    }
}
