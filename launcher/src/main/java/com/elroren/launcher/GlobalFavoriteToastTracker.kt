/*
 * Records the outcome of each favorite file operation and turns every event into a toast snapshot,
 * or null when there is nothing to show. A Started event that arrives after every tracked item has
 * finished begins a new batch. Otherwise counts keep adding up across overlapping operations.
 */
package com.elroren.launcher

import com.elroren.domain.favorite.FavoriteFileOperationEvent

class GlobalFavoriteToastTracker {
    /**
     * Keyed by operation id, so a repeated event for the same id replaces its status instead of
     * adding to the count.
     */
    private val statuses = linkedMapOf<String, FavoriteToastItemStatus>()

    fun update(event: FavoriteFileOperationEvent): GlobalFavoriteToastSnapshot? {
        // For example, with two items marked Success, a new Started clears the map, so the total
        // becomes 1 rather than 3.
        if (event is FavoriteFileOperationEvent.Started && statuses.isNotEmpty()) {
            if (statuses.values.none { it == FavoriteToastItemStatus.Processing }) statuses.clear()
        }
        when (event) {
            is FavoriteFileOperationEvent.Started -> statuses[event.operationId] = FavoriteToastItemStatus.Processing
            is FavoriteFileOperationEvent.Completed -> statuses[event.operationId] = FavoriteToastItemStatus.Success
            is FavoriteFileOperationEvent.Failed -> statuses[event.operationId] = FavoriteToastItemStatus.Failed
            is FavoriteFileOperationEvent.Removed -> return null
            is FavoriteFileOperationEvent.Cancelled -> statuses.remove(event.operationId)
        }
        if (statuses.isEmpty()) return null
        val processing = statuses.values.count { it == FavoriteToastItemStatus.Processing }
        return GlobalFavoriteToastSnapshot(
            status = if (processing > 0) GlobalFavoriteToastStatus.Progress else GlobalFavoriteToastStatus.Completed,
            processingCount = processing,
            successCount = statuses.values.count { it == FavoriteToastItemStatus.Success },
            totalCount = statuses.size
        )
    }

    /**
     * Does nothing while any item is processing, so an active batch keeps its counts.
     */
    fun clearCompletedBatch() {
        if (statuses.values.none { it == FavoriteToastItemStatus.Processing }) statuses.clear()
    }

    fun reset() {
        statuses.clear()
    }
}
