/*
 * Immutable snapshot of the history screen; the store swaps in a new copy on each change, and
 * canLoadMore decides whether paging is allowed.
 */
package com.elroren.feature.conversationlist

import com.elroren.domain.conversation.ConversationHistoryCursor
import com.elroren.domain.conversation.ConversationHistoryItem

/**
 * 聚合会话历史加载、刷新、分页和删除弹窗状态。
 */
data class ConversationHistoryState(
    val items: List<ConversationHistoryItem> = emptyList(),
    val cursor: ConversationHistoryCursor? = null,
    val initialized: Boolean = false,
    val loading: Boolean = false,
    val failed: Boolean = false,
    val deleteTarget: ConversationHistoryItem? = null,
    val deleting: Boolean = false,
    val deleteFailed: Boolean = false,
) {
    /**
     * A null cursor after a page has loaded means there is nothing more to fetch.
     */
    val canLoadMore: Boolean
        get() = initialized && cursor != null
}
