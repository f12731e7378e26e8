/*
 * Defines the closed set of operations the files screen can issue, each variant carrying only the
 * string ids it acts on, so an exhaustive when over it must handle every variant.
 */
package com.elroren.feature.files

sealed interface FilesScreenOperation {
    data class ArchiveFolder(val folderId: String) : FilesScreenOperation

    data class FileAction(val documentId: String) : FilesScreenOperation

    data class FavoriteAction(val favoriteId: String) : FilesScreenOperation

    /**
     * The Long request id is part of data class equality, so two checks of the same tag with
     * different request ids compare unequal.
     */
    data class CheckFavoriteTag(val tagId: String, val requestId: Long) : FilesScreenOperation

    data object BatchFavoriteDelete : FilesScreenOperation

    data object AddFavorite : FilesScreenOperation

    data class DeleteFavoriteTag(val tagId: String) : FilesScreenOperation

    data object SaveFavoriteTag : FilesScreenOperation

    data class CreateFavoriteTagForSelection(val favoriteId: String) : FilesScreenOperation
}
