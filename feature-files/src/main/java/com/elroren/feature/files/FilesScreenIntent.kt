/*
 * Lists every user action the files screen can send as one sealed type, so a handler can match all
 * cases exhaustively with `when`. Actions without data are `data object`s. The rest are `data
 * class`es carrying the tab, group, document, favorite id or tag input they act on. Several
 * deletes come as a request carrying an id followed by a confirm carrying none.
 */
package com.elroren.feature.files

/**
 * 文件页用户意图。
 */
sealed interface FilesScreenIntent {
    data object ScreenVisible : FilesScreenIntent
    data class SelectTab(val tab: FilesTab) : FilesScreenIntent
    /**
     * Carries the same `FilesTab` payload as `SelectTab` but is a separate type, so a handler can
     * tell the two sources of a tab change apart.
     */
    data class ExternalTabChanged(val tab: FilesTab) : FilesScreenIntent
    data object RetryRoot : FilesScreenIntent
    data class OpenFolder(val group: FilesGroup) : FilesScreenIntent
    data class ArchiveFolder(val group: FilesGroup) : FilesScreenIntent
    data object ExitFolder : FilesScreenIntent
    data object BackRequested : FilesScreenIntent
    data class OpenFile(val document: FilesDocument) : FilesScreenIntent
    data class DownloadFile(val document: FilesDocument) : FilesScreenIntent
    data class ToggleFileFavorite(val document: FilesDocument) : FilesScreenIntent
    data object DismissOverlay : FilesScreenIntent
    data object OpenWechat : FilesScreenIntent
    data object OpenTransferList : FilesScreenIntent
    data object OpenFavoriteSearch : FilesScreenIntent
    data class SelectFavoriteTab(val tab: FavoriteTabKey) : FilesScreenIntent
    data class OpenFavorite(val favorite: FilesFavorite) : FilesScreenIntent
    /**
     * Favorite actions from here on take only the id string rather than a `FilesFavorite`, so the
     * handler must look the item up in its current list.
     */
    data class OpenFavoriteActions(val favoriteId: String) : FilesScreenIntent
    data class DownloadFavorite(val favoriteId: String) : FilesScreenIntent
    data class StartMultiSelect(val favoriteId: String) : FilesScreenIntent
    data class ToggleFavoriteSelection(val favoriteId: String) : FilesScreenIntent
    data object ExitMultiSelect : FilesScreenIntent
    data object RequestBatchFavoriteDelete : FilesScreenIntent
    /**
     * Has no payload, so the items to delete can only come from the selection built up by
     * `StartMultiSelect` and `ToggleFavoriteSelection`.
     */
    data object ConfirmBatchFavoriteDelete : FilesScreenIntent
    data class RequestFavoriteDelete(val favoriteId: String) : FilesScreenIntent
    /**
     * Carries no id, so the target must be the one remembered from the preceding
     * `RequestFavoriteDelete`.
     */
    data object ConfirmFavoriteDelete : FilesScreenIntent
    data class OpenFavoriteTagEditor(val favoriteId: String) : FilesScreenIntent
    data class OpenTagActions(val tagId: String) : FilesScreenIntent
    data class OpenFileActions(
        val document: FilesDocument,
    ) : FilesScreenIntent
    data object OpenCreateTag : FilesScreenIntent
    data class OpenEditTag(val tagId: String) : FilesScreenIntent
    data object OpenAddFavorite : FilesScreenIntent
    data class PickFavorite(val kind: FilesFavoritePickKind) : FilesScreenIntent
    data class SubmitTextFavorite(val text: String) : FilesScreenIntent
    data class SaveFavoriteTags(
        val favoriteId: String,
        val tagIds: List<String>,
    ) : FilesScreenIntent
    data class CreateFavoriteTagForSelection(
        val favoriteId: String,
        val name: String,
    ) : FilesScreenIntent
    data class SaveTag(
        val name: String,
        val description: String,
        val duplicateTagId: String?,
    ) : FilesScreenIntent
    data class RequestTagDelete(val tagId: String) : FilesScreenIntent
    /**
     * Like the favorite confirm, this relies on the tag id kept from `RequestTagDelete`.
     */
    data object ConfirmTagDelete : FilesScreenIntent
    data object LoadMoreFavorites : FilesScreenIntent
}
