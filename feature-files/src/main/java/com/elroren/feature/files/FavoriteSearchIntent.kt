/*
 * Defines a closed set of actions, each either a data class holding one String (a query, a name or
 * an id) or a data object with no payload. Since the interface is sealed, a when over it can be
 * exhaustive without an else branch, so each new case must be handled there.
 */
package com.elroren.feature.files

sealed interface FavoriteSearchIntent {
    data class QueryChanged(val query: String) : FavoriteSearchIntent

    data object LoadMore : FavoriteSearchIntent

    data object CloseTagEditor : FavoriteSearchIntent

    data class ToggleTag(val id: String) : FavoriteSearchIntent

    data class CreateTag(val name: String) : FavoriteSearchIntent

    data class Download(val id: String) : FavoriteSearchIntent

    data class OpenResult(val id: String) : FavoriteSearchIntent

    data class OpenActions(val id: String) : FavoriteSearchIntent

    data class OpenTagEditor(val id: String) : FavoriteSearchIntent

    data class RequestDelete(val id: String) : FavoriteSearchIntent

    data object DismissActions : FavoriteSearchIntent

    data object DismissDelete : FavoriteSearchIntent

    /**
     * Holds no id, so the target of the delete must come from state kept outside this object.
     */
    data object ConfirmDelete : FavoriteSearchIntent

    data object RequestBatchDelete : FavoriteSearchIntent

    data object DismissBatchDelete : FavoriteSearchIntent

    data object ConfirmBatchDelete : FavoriteSearchIntent

    data object ExitMultiSelect : FavoriteSearchIntent

    data class StartMultiSelect(val id: String) : FavoriteSearchIntent
}
