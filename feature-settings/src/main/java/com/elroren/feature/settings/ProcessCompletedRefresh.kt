/*
 * Applies a refresh result: a successful page replaces the whole state, and a failure returns the
 * state unchanged.
 */
package com.elroren.feature.settings

import com.elroren.domain.process.ProcessTaskPage

internal fun ProcessCompletedListState.afterRefresh(
    result: Result<ProcessTaskPage>,
): ProcessCompletedListState {
    val refreshed = result.getOrNull() ?: return this
    // Tasks are replaced rather than appended to.
    return ProcessCompletedListState(
        tasks = refreshed.tasks,
        cursor = refreshed.nextCursor,
        hasMore = refreshed.hasMore,
    )
}
