package com.elroren.feature.conversationlist

import com.elroren.domain.conversation.ConversationHistoryItem
import com.elroren.domain.conversation.ConversationHistoryKind
import com.elroren.domain.conversation.ConversationHistoryPage

internal fun mergeHistoryPage(
    state: ConversationHistoryState,
    page: ConversationHistoryPage,
    refresh: Boolean,
): ConversationHistoryState {
    // associateBy keeps the last item per key, so page items replace older duplicates.
    val merged =
        buildList {
            if (!refresh) addAll(state.items)
            addAll(page.items)
        }.associateBy { item -> item.key }.values.sortedWith(
            compareBy<ConversationHistoryItem> { item ->
                when (item.kind) {
                    // Sessions, then plans, then other kinds; newest createdAt first within each.
                    ConversationHistoryKind.Session -> 0
                    ConversationHistoryKind.Plan -> 1
                    else -> 2
                }
            }.thenByDescending { item -> item.createdAt },
        )
    // A new state drops loading, failed and any pending delete.
    return ConversationHistoryState(
        items = merged,
        cursor = page.nextCursor,
        initialized = true,
    )
}

internal fun historyStateName(state: ConversationHistoryState): String =
    when {
        // Delete states outrank loading and failure.
        state.deleting -> "deleting"
        state.deleteFailed -> "delete_error"
        state.deleteTarget != null -> "delete_prompt"
        state.loading && state.items.isEmpty() -> "loading"
        state.loading -> "refreshing"
        state.failed && state.items.isEmpty() -> "error"
        state.failed -> "content_error"
        !state.initialized -> "idle"
        state.items.isEmpty() -> "empty"
        else -> "content"
    }
