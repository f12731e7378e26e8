/*
 * Bundles one page of history items with its paging state: nextCursor and hasMore.
 */
package com.elroren.domain.task

data class TaskHistoryPage(
    val items: List<TaskHistoryItem>,
    val nextCursor: String?,
    val hasMore: Boolean,
)
