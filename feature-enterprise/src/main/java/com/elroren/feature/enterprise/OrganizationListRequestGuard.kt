/*
 * Decides which organization-list fetch results may still be applied. beginFirstPage bumps the
 * generation and resets the cursor to 0. beginLoadMore allows one pending request for the stored
 * query and cursor. acceptSuccess and acceptFailure check a result against the generation and
 * against the stored and caller-supplied query and cursor; only success advances the cursor.
 * invalidate bumps the generation and clears the query, so pending results fail the check.
 */
package com.elroren.feature.enterprise

class OrganizationListRequestGuard {
    private var generation = 0L
    private var query: OrganizationListQuery? = null
    private var cursor = 0
    private var loadMoreRequest: OrganizationListRequest? = null

    fun beginFirstPage(query: OrganizationListQuery): OrganizationListRequest {
        generation += 1
        this.query = query
        cursor = 0
        loadMoreRequest = null
        return OrganizationListRequest(
            query = query,
            cursor = 0,
            generation = generation
        )
    }

    fun beginLoadMore(
        query: OrganizationListQuery,
        cursor: Int
    ): OrganizationListRequest? {
        // Returns null for a stale query or cursor, or while a load-more is already pending, so
        // repeated triggers don't start a second fetch.
        if (this.query != query || this.cursor != cursor || loadMoreRequest != null) {
            return null
        }

        return OrganizationListRequest(
            query = query,
            cursor = cursor,
            generation = generation
        ).also { loadMoreRequest = it }
    }

    fun acceptSuccess(
        request: OrganizationListRequest,
        currentQuery: OrganizationListQuery,
        currentCursor: Int
    ): Boolean {
        if (!isCurrent(request, currentQuery, currentCursor)) return false
        // Example: a request at cursor 2 moves the cursor to 3, so a later result still carrying
        // cursor 2 fails isCurrent.
        cursor = request.nextPage
        if (loadMoreRequest == request) loadMoreRequest = null
        return true
    }

    fun acceptFailure(
        request: OrganizationListRequest,
        currentQuery: OrganizationListQuery,
        currentCursor: Int
    ): Boolean {
        if (!isCurrent(request, currentQuery, currentCursor)) return false
        if (loadMoreRequest == request) loadMoreRequest = null
        return true
    }

    fun invalidate() {
        generation += 1
        query = null
        loadMoreRequest = null
    }

    private fun isCurrent(
        request: OrganizationListRequest,
        currentQuery: OrganizationListQuery,
        currentCursor: Int
    ): Boolean {
        return request.generation == generation &&
            request.query == query &&
            request.query == currentQuery &&
            request.cursor == cursor &&
            request.cursor == currentCursor
    }
}
