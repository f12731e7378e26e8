/*
 * An observable paged query that can also load the following page, returning the paged result.
 */
package com.elroren.domain.query

interface InfiniteDataQuery<PageParam : Any, PageData : Any> : ObservableDataQuery<InfiniteData<PageParam, PageData>> {
    suspend fun loadNextPage(): Result<InfiniteData<PageParam, PageData>>
}
