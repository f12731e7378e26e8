/*
 * Paging helpers for deploy history: merging a fetched page into the current list, and deciding
 * when scrolling should load the next page.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingDeployRecord

internal fun mergeDeployHistories(
    current: List<CodingDeployRecord>,
    incoming: List<CodingDeployRecord>,
    excludedRecordIds: Set<String>,
): List<CodingDeployRecord> {
    val result = mutableListOf<CodingDeployRecord>()
    val seen = mutableSetOf<String>()
    (current + incoming).forEach { record ->
        val id = record.id
        // Records with blank ids skip both exclusion and de-duplication. Otherwise the first
        // occurrence wins, so current [a,b] plus incoming [b,c] with a excluded gives [b,c].
        if (id.isNotBlank() && id in excludedRecordIds) return@forEach
        if (id.isNotBlank() && !seen.add(id)) return@forEach
        result += record
    }
    return result
}

internal fun shouldLoadMoreDeployHistory(state: CodingDeployHistoryPagingState, scrollValue: Int, maxScrollValue: Int): Boolean {
    return state.canLoadMore && !state.loadingMore && state.loadMoreError == null && scrollValue >= maxScrollValue
}
