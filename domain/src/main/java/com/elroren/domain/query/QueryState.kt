/*
 * Snapshot of one query's data, fetch, staleness and error status.
 */
package com.elroren.domain.query

data class QueryState<Data>(
    val data: Data? = null,
    val isFetching: Boolean = false,
    val isStale: Boolean = true,
    val error: Throwable? = null,
    val errorId: Long? = null,
) {
    /**
     * Exclusive with refreshing: while fetching, null data means initial load, otherwise refresh.
     */
    val initialLoading: Boolean
        get() = data == null && isFetching

    val refreshing: Boolean
        get() = data != null && isFetching
}
