/*
 * Binds a DataQuery to one key and policy and forwards every operation to CozeQueryClient with
 * them, so callers never pass the key themselves. Refresh and setData also hand over the optional
 * source of truth. Refresh additionally passes the fetcher that loads fresh data. requireQueryData
 * turns a successful null into a failure through checkNotNull.
 */
package com.elroren.data.query

import com.elroren.domain.query.DataQuery
import com.elroren.domain.query.DataQueryKey
import com.elroren.domain.query.QueryPolicy
import com.elroren.domain.query.QueryState
import kotlinx.coroutines.flow.Flow

internal class CozeDataQuery<Data : Any>(
    private val client: CozeQueryClient,
    private val key: DataQueryKey<Data>,
    private val policy: QueryPolicy,
    private val sourceOfTruth: QuerySourceOfTruth<Data>?,
    private val fetcher: suspend () -> Data,
) : DataQuery<Data> {
    override fun current(): QueryState<Data> = client.current(key, policy)

    override fun observe(): Flow<QueryState<Data>> = client.observe(key, policy)

    /**
     * The force flag is passed straight to the client, which decides whether a refresh is skipped.
     */
    override suspend fun refresh(force: Boolean): Result<Data> = client.refresh(
        key = key,
        policy = policy,
        sourceOfTruth = sourceOfTruth,
        fetcher = fetcher,
        force = force,
    )

    override fun invalidate() {
        client.invalidate(key, policy)
    }

    /**
     * The source of truth is passed along so the client can write the value through as well as
     * caching it.
     */
    override suspend fun setData(data: Data) {
        client.setData(key, policy, sourceOfTruth, data)
    }
}

/**
 * DataQuery.refresh may hand back no data; this query's loader always yields some, so a missing
 * value is a failure for callers that need one.
 */
internal fun <Data : Any> Result<Data?>.requireQueryData(): Result<Data> =
    mapCatching { checkNotNull(it) { "查询未返回数据" } }
