/*
 * Draws the message at a list index as a SearchMessageRow, passing through the query and avatar
 * slot, with a click handler that tracks the result before opening it.
 */
package com.elroren.feature.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class SearchResultMessageItem(
    private val items: List<SessionSearchMessage>,
    private val query: String,
    private val onTrackMessageResult: (SessionSearchMessage, Int) -> Unit,
    private val onOpenMessage: (SessionSearchMessage) -> Unit,
    private val avatarImage: @Composable (String, @Composable () -> Unit) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope, index: Int) {
        val message = items[index]
        // The index is part of the key because the handler reports it, so a message that moves to
        // another position gets a new handler instead of reporting its old index.
        val onOpen = remember(onTrackMessageResult, message, index, onOpenMessage) {
            SearchResultMessageOpenAction(onTrackMessageResult, message, index, onOpenMessage)
        }
        SearchMessageRow(
            message,
            query,
            onOpen,
            avatarImage,
        )
    }
}
