/*
 * Turns a fetcher of single pages into a query whose cached value is an accumulated list of pages,
 * delegating state, storage and locking to CozeQueryClient. Reads go straight to the client, while
 * refresh, loadNextPage and setData each run inside the client's infinite operation lock for this
 * key, so page lists are not rebuilt at the same time. Refresh refetches as many pages as are
 * cached, starting again from initialPageParam, and loadNextPage appends one page fetched with the
 * stored nextPageParam.
 */
package com.elroren.data.query

import com.elroren.domain.query.DataQueryKey
import com.elroren.domain.query.InfiniteData
import com.elroren.domain.query.InfiniteDataPage
import com.elroren.domain.query.InfiniteDataQuery
import com.elroren.domain.query.InfiniteQueryPage
import com.elroren.domain.query.QueryPolicy
import com.elroren.domain.query.QueryState
import kotlinx.coroutines.flow.Flow

internal class CozeInfiniteDataQuery<PageParam : Any, PageData : Any>(
    private val client: CozeQueryClient,
    private val key: DataQueryKey<InfiniteData<PageParam, PageData>>,
    private val initialPageParam: PageParam,
    private val policy: QueryPolicy,
    private val sourceOfTruth: QuerySourceOfTruth<InfiniteData<PageParam, PageData>>?,
    internal val fetcher: suspend (PageParam) -> InfiniteQueryPage<PageParam, PageData>,
) : InfiniteDataQuery<PageParam, PageData> {
    override fun current(): QueryState<InfiniteData<PageParam, PageData>> = client.current(key, policy)

    override fun observe(): Flow<QueryState<InfiniteData<PageParam, PageData>>> = client.observe(key, policy)

    override suspend fun refresh(force: Boolean): Result<InfiniteData<PageParam, PageData>> {
        return client.withInfiniteOperationLock(key, policy) {
            client.refresh(
                key = key,
                policy = policy,
                sourceOfTruth = sourceOfTruth,
                force = force,
                fetcher = {
                    val currentPages = current().data?.pages?.size?.takeIf { it > 0 } ?: 1
                    fetchPageSet(currentPages)
                },
            )
        }
    }

    override suspend fun loadNextPage(): Result<InfiniteData<PageParam, PageData>> {
        // Captured before waiting for the lock, so it reflects what this caller saw and can be
        // compared against the data once the lock is held.
        val observedSnapshot = current().data
        val observedPageCount = observedSnapshot?.pages?.size ?: 0
        val observedNextPageParam = observedSnapshot?.nextPageParam
        return client.withInfiniteOperationLock(key, policy) {
            val snapshot = current().data
            when {
                // The pages changed while waiting for the lock, so the current data is returned as is.
                snapshot != null &&
                    (snapshot.pages.size != observedPageCount || snapshot.nextPageParam != observedNextPageParam) ->
                    Result.success(snapshot)

                // With no data yet, loading the next page means fetching only the first page, as a
                // non-forced refresh.
                snapshot == null ->
                    client.refresh(
                        key = key,
                        policy = policy,
                        sourceOfTruth = sourceOfTruth,
                        force = false,
                        fetcher = { fetchPageSet(1) },
                    )

                else -> {
                    val nextPageParam = snapshot.nextPageParam
                    // A null next param means the last page reported no more, so the snapshot is
                    // returned without fetching.
                    if (nextPageParam == null) {
                        Result.success(snapshot)
                    } else {
                        // The fetcher builds the new value from the snapshot read under the lock
                        // plus one page, so pages added by others cannot be lost.
                        client.refresh(
                            key = key,
                            policy = policy,
                            sourceOfTruth = sourceOfTruth,
                            force = true,
                            fetcher = {
                                val page = fetcher(nextPageParam)
                                InfiniteData(
                                    pages = snapshot.pages + InfiniteDataPage(
                                        pageParam = nextPageParam,
                                        data = page.data,
                                        nextPageParam = page.nextPageParam,
                                    ),
                                )
                            },
                        )
                    }
                }
            }
        }
    }

    override fun invalidate() {
        client.invalidate(key, policy)
    }

    override suspend fun setData(value: InfiniteData<PageParam, PageData>) {
        // Holding the lock keeps a manual write from interleaving with a refresh or page load.
        client.withInfiniteOperationLock(key, policy) {
            client.setData(key, policy, sourceOfTruth, value)
        }
    }

    /**
     * For a target of 3, where the first page returns p2 and the second returns null, this fetches
     * two pages and skips the third iteration. A target of 0 returns no pages.
     */
    internal suspend fun fetchPageSet(targetPageCount: Int): InfiniteData<PageParam, PageData> {
        val pages = mutableListOf<InfiniteDataPage<PageParam, PageData>>()
        var nextParam: PageParam? = initialPageParam
        repeat(targetPageCount) {
            // return@repeat skips only this iteration, but nextParam stays null, so every later
            // iteration skips too.
            val pageParam = nextParam ?: return@repeat
            val page = fetcher(pageParam)
            pages += InfiniteDataPage(
                pageParam = pageParam,
                data = page.data,
                nextPageParam = page.nextPageParam,
            )
            nextParam = page.nextPageParam
        }
        return InfiniteData(
            pages = pages,
        )
    }
}
