/*
 * Merges favorite-status updates into an open item menu for a file, looked up by the file's URI;
 * any other overlay, a folder or a missing entry leaves state untouched.
 */
package com.elroren.feature.files

import com.elroren.domain.favorite.FavoriteFileStatus
import com.elroren.domain.file.DriveItem
import kotlinx.coroutines.flow.FlowCollector

internal class FavoriteStatusCollector(
    private val store: CloudDriveStore,
) : FlowCollector<Map<String, FavoriteFileStatus>> {
    override suspend fun emit(value: Map<String, FavoriteFileStatus>) {
        store.update { state ->
            val overlay = state.overlay as? CloudDriveOverlay.ItemMenu ?: return@update state
            val file = overlay.item as? DriveItem.File ?: return@update state
            val status = value[file.fileUri] ?: return@update state
            // favoriteKnown marks the menu as having received a status at all.
            state.copy(
                overlay = overlay.copy(
                    favorite = status.isFavorite,
                    favoriteKnown = true,
                    favoritePending = status.isPending,
                ),
            )
        }
    }
}
