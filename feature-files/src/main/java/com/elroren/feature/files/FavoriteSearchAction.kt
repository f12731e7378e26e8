/*
 * Defines the closed set of events for the favorite search screen: user intents such as query
 * edits, multi-select, delete targets and tag toggles, plus outcomes of asynchronous work such as
 * search, paging, deletion and tag loading, saving and creation. Several operations come as
 * Started, Succeeded and Failed variants that repeat the same identifying fields (query, cursor,
 * id, requestId). Because the interface is sealed, a when over these actions can be exhaustive, so
 * adding a variant requires every exhaustive when to handle it.
 */
package com.elroren.feature.files

import com.elroren.domain.favorite.FavoriteSearchPage
import com.elroren.domain.favorite.FavoriteTagItem

sealed interface FavoriteSearchAction {

    data class QueryChanged(
        val query: String,
    ) : FavoriteSearchAction

    data class SearchSucceeded(
        val query: String,
        val page: FavoriteSearchPage,
    ) : FavoriteSearchAction

    data class SearchFailed(
        val query: String,
        val message: String,
    ) : FavoriteSearchAction

    /**
     * Load-more actions carry both the query and the page cursor, so the start, success and
     * failure of one page request share the same pair of values.
     */
    data class LoadMoreStarted(
        val query: String,
        val cursor: String,
    ) : FavoriteSearchAction

    data class LoadMoreSucceeded(
        val query: String,
        val cursor: String,
        val page: FavoriteSearchPage,
    ) : FavoriteSearchAction

    data class LoadMoreFailed(
        val query: String,
        val cursor: String,
        val message: String,
    ) : FavoriteSearchAction

    data class MultiSelectStarted(
        val id: String,
    ) : FavoriteSearchAction

    /**
     * Data objects carry no payload and compare equal to themselves, so each is a single shared
     * instance.
     */
    data object MultiSelectExited : FavoriteSearchAction

    /**
     * Unlike most ids here, this id is nullable, so the action can also carry the absence of a
     * target.
     */
    data class DeleteTargetChanged(
        val id: String?,
    ) : FavoriteSearchAction

    data class ActionTargetChanged(
        val id: String?,
    ) : FavoriteSearchAction

    data class BatchDeleteConfirmationChanged(
        val visible: Boolean,
    ) : FavoriteSearchAction

    data class BatchDeleteStarted(
        val ids: List<String>,
    ) : FavoriteSearchAction

    data class BatchDeleteSucceeded(
        val ids: List<String>,
    ) : FavoriteSearchAction

    data class BatchDeleteFailed(
        val message: String,
    ) : FavoriteSearchAction

    data class SingleDeleteStarted(
        val id: String,
    ) : FavoriteSearchAction

    data class SingleDeleteSucceeded(
        val id: String,
        val title: String,
    ) : FavoriteSearchAction

    data class SingleDeleteFailed(
        val id: String,
        val message: String,
    ) : FavoriteSearchAction

    /**
     * The requestId given here is also carried by the tag load, save and create actions below,
     * alongside the same item id.
     */
    data class TagEditorOpened(
        val id: String,
        val selectedIds: Set<String>,
        val requestId: Long,
    ) : FavoriteSearchAction

    data class TagEditorLoadSucceeded(
        val id: String,
        val requestId: Long,
        val tags: List<FavoriteTagItem>,
    ) : FavoriteSearchAction

    data class TagEditorLoadFailed(
        val id: String,
        val requestId: Long,
        val message: String,
    ) : FavoriteSearchAction

    data class TagSelectionToggled(
        val id: String,
    ) : FavoriteSearchAction

    data class TagSaveStarted(
        val id: String,
        val requestId: Long,
    ) : FavoriteSearchAction

    /**
     * A successful tag save carries a whole FavoriteSearchResult rather than only a tag list.
     */
    data class TagSaveSucceeded(
        val id: String,
        val requestId: Long,
        val result: FavoriteSearchResult,
    ) : FavoriteSearchAction

    data class TagSaveFailed(
        val id: String,
        val requestId: Long,
        val message: String,
    ) : FavoriteSearchAction

    data class TagCreateStarted(
        val id: String,
        val requestId: Long,
    ) : FavoriteSearchAction

    /**
     * Creation carries both the newly created tag and a complete tag list.
     */
    data class TagCreateSucceeded(
        val id: String,
        val requestId: Long,
        val createdTag: FavoriteTagItem,
        val tags: List<FavoriteTagItem>,
    ) : FavoriteSearchAction

    data class TagCreateFailed(
        val id: String,
        val requestId: Long,
        val message: String,
    ) : FavoriteSearchAction

    data object TagEditorDismissed : FavoriteSearchAction

    data class ResultOpened(
        val id: String,
    ) : FavoriteSearchAction

    /**
     * Wraps a FavoriteSearchEffect as an action.
     */
    data class EffectEmitted(
        val effect: FavoriteSearchEffect,
    ) : FavoriteSearchAction
}
