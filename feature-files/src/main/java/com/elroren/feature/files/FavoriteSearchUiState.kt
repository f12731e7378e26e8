/*
 * Holds the favorite search screen's state as one immutable value: query, cursor-paged results,
 * the item targeted by action, delete or tag-edit flows, and multi-select batch deletion.
 */
package com.elroren.feature.files

import com.elroren.domain.favorite.FavoriteTagItem

/**
 * With all defaults it is an empty, idle search with no target; the tag editor keeps both its
 * starting and current selected IDs.
 */
data class FavoriteSearchUiState(
    val query: String = "",
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val errorMessage: String? = null,
    val results: List<FavoriteSearchResult> = emptyList(),
    val nextCursor: String? = null,
    val hasMore: Boolean = false,
    val actionTargetId: String? = null,
    val deleteTargetId: String? = null,
    val tagEditTargetId: String? = null,
    val tagEditorTags: List<FavoriteTagItem> = emptyList(),
    val tagEditorInitialSelectedIds: Set<String> = emptySet(),
    val tagEditorSelectedIds: Set<String> = emptySet(),
    val tagEditorLoading: Boolean = false,
    val tagEditorCreating: Boolean = false,
    val tagEditorLoadError: String? = null,
    val tagEditorRequestId: Long? = null,
    val isMultiSelect: Boolean = false,
    val selectedIds: Set<String> = emptySet(),
    val confirmBatchDelete: Boolean = false,
    val isBatchDeleting: Boolean = false,
    val deletingItemIds: Set<String> = emptySet(),
)
