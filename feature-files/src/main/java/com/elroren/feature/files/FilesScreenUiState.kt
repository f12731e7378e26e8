/*
 * Holds one immutable snapshot of the files screen: root page loading, a folder opened inside it,
 * the cursor-paged favorites list with its tags and selection, overlays, running operations and
 * local favorite overrides. Its helper members only read these fields and never change them.
 */
package com.elroren.feature.files

import com.elroren.domain.favorite.FavoriteTagItem
import com.elroren.domain.file.FilesPageData

data class FilesScreenUiState(
    val activeTab: FilesTab,
    val pageData: FilesPageData? = null,
    val rootLoading: Boolean = false,
    val rootError: String? = null,
    val rootRequestId: Long? = null,
    val currentGroup: FilesGroup? = null,
    val folderLoadingId: String? = null,
    val folderError: String? = null,
    val folderRequestId: Long? = null,
    val activeFavoriteTab: FavoriteTabKey = FavoriteTabKey.All,
    val favoriteItems: List<FilesFavorite> = emptyList(),
    val favoriteNextCursor: String? = null,
    val favoriteHasMore: Boolean = false,
    val favoriteLoading: Boolean = false,
    val favoriteLoadingMore: Boolean = false,
    val favoriteError: String? = null,
    val favoriteImporting: Boolean = false,
    val favoriteRequestId: Long? = null,
    val favoriteLoadMoreRequestId: Long? = null,
    val favoriteTags: List<FavoriteTagItem> = emptyList(),
    val favoriteTagsRequestId: Long? = null,
    val selectionMode: Boolean = false,
    val selectedFavoriteIds: Set<String> = emptySet(),
    val overlay: FilesScreenOverlay? = null,
    val operations: Set<FilesScreenOperation> = emptySet(),
    val fileFavoriteOverrides: Map<FilesFavoriteOverrideKey, Boolean> = emptyMap(),
    val removedAgentResourceIds: Set<String> = emptySet(),
) {
    /**
     * Needs both conditions, so a group kept while another tab is active stays hidden until the
     * All tab returns.
     */
    val showFolder: Boolean
        get() = activeTab == FilesTab.All && currentGroup != null

    /**
     * Scans the list in order, so with duplicate ids the earliest item wins, and a missing id
     * gives null.
     */
    fun favorite(id: String): FilesFavorite? = favoriteItems.firstOrNull { item -> item.id == id }

    fun tag(id: String): FavoriteTagItem? = favoriteTags.firstOrNull { tag -> tag.id == id }

    /**
     * True only while the operation is in the set, which lets several operations run at once.
     */
    fun isRunning(operation: FilesScreenOperation): Boolean = operation in operations
}
