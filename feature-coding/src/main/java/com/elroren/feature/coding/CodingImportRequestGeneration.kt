/*
 * Tracks which page fetches are still valid so that stale responses can be dropped. beginFirstPage
 * bumps a generation counter and resets state. acceptFirstPage marks the first page ready, which
 * beginLoadMore requires, and beginLoadMore allows only one pending load-more at a time. isCurrent
 * and finish check a response against the generation, the active filter and the caller's current
 * filter, and finish also clears the pending load-more slot.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingImportFilter

internal class CodingImportRequestGeneration {
    private var generation = 0L
    private var activeFilter: CodingImportFilter = CodingImportFilter()
    private var firstPageReady = false
    private var loadMoreRequest: CodingImportRequest? = null

    fun invalidate(filter: CodingImportFilter) {
        // Bumping the generation makes every earlier request fail isCurrent.
        generation += 1
        activeFilter = filter.normalized()
        firstPageReady = false
        loadMoreRequest = null
    }

    fun beginFirstPage(filter: CodingImportFilter): CodingImportRequest {
        invalidate(filter)
        return CodingImportRequest(
            filter = activeFilter,
            cursor = null,
            generation = generation,
            kind = CodingImportRequestKind.FirstPage
        )
    }

    fun acceptFirstPage(
        request: CodingImportRequest,
        currentFilter: CodingImportFilter
    ): Boolean {
        // A load-more request or a stale request cannot unlock paging.
        if (request.kind != CodingImportRequestKind.FirstPage || !isCurrent(request, currentFilter)) {
            return false
        }

        firstPageReady = true
        return true
    }

    fun beginLoadMore(
        filter: CodingImportFilter,
        cursor: String?
    ): CodingImportRequest? {
        val normalizedFilter = filter.normalized()
        // A missing or blank cursor yields no request.
        val normalizedCursor = cursor?.trim()?.takeIf { it.isNotBlank() } ?: return null
        // Refuses if the filter has changed, the first page has not been accepted, or a load-more
        // is already pending.
        if (normalizedFilter != activeFilter || !firstPageReady || loadMoreRequest != null) return null

        val request = CodingImportRequest(
            filter = normalizedFilter,
            cursor = normalizedCursor,
            generation = generation,
            kind = CodingImportRequestKind.LoadMore
        )
        loadMoreRequest = request
        return request
    }

    fun isCurrent(request: CodingImportRequest, currentFilter: CodingImportFilter): Boolean {
        return request.generation == generation &&
            request.filter == activeFilter &&
            request.filter == currentFilter.normalized() &&
            (
                request.kind == CodingImportRequestKind.FirstPage ||
                    (firstPageReady && loadMoreRequest == request)
            )
    }

    fun finish(request: CodingImportRequest, currentFilter: CodingImportFilter): Boolean {
        if (!isCurrent(request, currentFilter)) return false
        // Frees the slot so the next load-more can start, while a first-page request leaves it
        // untouched.
        if (loadMoreRequest == request) loadMoreRequest = null
        return true
    }
}
