/*
 * Lists the overlays the files screen can show; each variant carries the document or ids it acts
 * on, and being sealed lets a when over them be exhaustive.
 */
package com.elroren.feature.files

sealed interface FilesScreenOverlay {
    data class FileActions(val document: FilesDocument) : FilesScreenOverlay
    data object AddFavorite : FilesScreenOverlay
    data class FavoriteActions(val favoriteId: String) : FilesScreenOverlay
    data class EditFavoriteTags(val favoriteId: String) : FilesScreenOverlay
    data class ConfirmFavoriteDelete(val favoriteId: String) : FilesScreenOverlay
    data object ConfirmBatchFavoriteDelete : FilesScreenOverlay
    data class TagActions(val tagId: String) : FilesScreenOverlay
    /**
     * tagId may be null, so this overlay needs no existing tag.
     */
    data class EditTag(val tagId: String?) : FilesScreenOverlay
    data class ConfirmTagDelete(
        val tagId: String,
        val favoriteCount: Int,
        val requestId: Long,
    ) : FilesScreenOverlay
}
