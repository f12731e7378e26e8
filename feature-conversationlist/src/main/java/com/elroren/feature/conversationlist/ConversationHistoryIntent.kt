/*
 * Lists the actions the history screen can dispatch: reloading, retrying, paging, opening an item
 * by key, and the three steps of a delete prompt.
 */
package com.elroren.feature.conversationlist

sealed interface ConversationHistoryIntent {
    data object Refresh : ConversationHistoryIntent

    data object Retry : ConversationHistoryIntent

    data object LoadMore : ConversationHistoryIntent

    data class Open(
        val key: String,
    ) : ConversationHistoryIntent

    data class RequestDelete(
        val key: String,
    ) : ConversationHistoryIntent

    data object CancelDelete : ConversationHistoryIntent

    data object ConfirmDelete : ConversationHistoryIntent
}
