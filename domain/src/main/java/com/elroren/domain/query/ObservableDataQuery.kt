/*
 * Contract for query state that can be read at once or observed, refreshed, replaced with given
 * data, or invalidated.
 */
package com.elroren.domain.query

import kotlinx.coroutines.flow.Flow

interface ObservableDataQuery<Data : Any> {
    fun current(): QueryState<Data>

    fun observe(): Flow<QueryState<Data>>

    suspend fun refresh(force: Boolean = false): Result<Data?>

    suspend fun setData(data: Data)

    fun invalidate()
}
