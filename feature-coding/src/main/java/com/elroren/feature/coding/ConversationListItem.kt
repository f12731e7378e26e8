/*
 * Renders one lazy-list row for the conversation at a given index, with selection, search keyword
 * and a conditional more-action.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ConversationListItem(
    private val items: List<BuilderConversation>,
    private val activeId: String,
    private val onSelect: (BuilderConversation) -> Unit,
    private val mutationsEnabled: Boolean,
    private val onConversationMore: (BuilderConversation) -> Unit,
    private val keyword: MutableState<String>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val conversation = items[index]
        // The row counts as selected only when the conversation's id equals activeId.
        BuilderConversationRow(
            chat = conversation,
            selected = conversation.id == activeId,
            keyword = keyword.value,
            onSelect = { onSelect(conversation) },
            onMore = if (mutationsEnabled || conversation.isWorktreeUnsupported()) { { onConversationMore(conversation) } } else null,
        )
    }
}
