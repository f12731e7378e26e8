/*
 * Decides which search request is still current, using a counter bumped on every query or filter
 * change. Responses from an older generation, or for another query or filter, fail isCurrent. A
 * first page must be accepted before a load-more can start. Only one load-more may be outstanding
 * until finish clears it.
 */
package com.elroren.feature.search

class MainSearchRequestGeneration {
    private var generation: Long = 0
    private var activeQuery: String = ""
    private var activeFilter: MainSearchFilter = MainSearchFilter.All
    private var firstPageReady: Boolean = false
    private var loadMoreRequest: MainSearchRequest? = null

    fun invalidate(query: String, filter: MainSearchFilter) {
        generation += 1
        activeQuery = query
        activeFilter = filter
        firstPageReady = false
        loadMoreRequest = null
    }

    fun beginFirstPage(query: String, filter: MainSearchFilter): MainSearchRequest {
        // Starting a first page always bumps the generation, so any earlier first-page or
        // load-more request becomes stale.
        invalidate(query, filter)
        return MainSearchRequest(query, filter, offset = null, generation, MainSearchRequestKind.FirstPage)
    }

    fun acceptFirstPage(
        request: MainSearchRequest,
        currentQuery: String,
        currentFilter: MainSearchFilter,
    ): Boolean {
        // A load-more request is never accepted as a first page, even when current.
        if (request.kind != MainSearchRequestKind.FirstPage || !isCurrent(request, currentQuery, currentFilter)) {
            return false
        }
        firstPageReady = true
        return true
    }

    fun beginLoadMore(
        query: String,
        filter: MainSearchFilter,
        offset: String?,
    ): MainSearchRequest? {
        // A null or blank offset means there is no next page, so no request is created.
        val normalizedOffset = offset?.takeUnless(String::isBlank) ?: return null
        if (
            query != activeQuery || filter != activeFilter || !firstPageReady ||
            loadMoreRequest != null
        ) {
            return null
        }
        return MainSearchRequest(
            query = query,
            filter = filter,
            offset = normalizedOffset,
            generation = generation,
            kind = MainSearchRequestKind.LoadMore,
        ).also { loadMoreRequest = it }
    }

    fun isCurrent(
        request: MainSearchRequest,
        currentQuery: String,
        currentFilter: MainSearchFilter,
    ): Boolean =
        request.generation == generation &&
            request.query == activeQuery &&
            request.filter == activeFilter &&
            request.query == currentQuery &&
            request.filter == currentFilter &&
            (request.kind == MainSearchRequestKind.FirstPage || (firstPageReady && loadMoreRequest == request))

    fun finish(
        request: MainSearchRequest,
        currentQuery: String,
        currentFilter: MainSearchFilter,
    ): Boolean {
        if (!isCurrent(request, currentQuery, currentFilter)) return false
        // Only the load-more slot is cleared; finishing a first page changes no state.
        if (loadMoreRequest == request) loadMoreRequest = null
        return true
    }
}
