/*
 * Decides which in-flight search responses may still be applied. Each new query bumps a generation
 * counter and drops any pending load-more. A first page must be accepted before paging starts, and
 * only one load-more may be pending until finish clears it. Responses from older generations or
 * other queries fail isCurrent.
 */
package com.elroren.feature.skill

internal class SkillSearchRequestGeneration {
    private var generation = 0L
    private var activeQuery: SkillSearchQuery? = null
    private var firstPageReady = false
    private var loadMoreRequest: SkillSearchRequest? = null

    /**
     * Bumps the generation without issuing a request, so every outstanding response becomes stale.
     */
    fun invalidate(query: SkillSearchQuery) {
        generation += 1L
        activeQuery = query
        firstPageReady = false
        loadMoreRequest = null
    }

    fun beginFirstPage(query: SkillSearchQuery): SkillSearchRequest {
        generation += 1L
        activeQuery = query
        firstPageReady = false
        loadMoreRequest = null
        return SkillSearchRequest(
            query = query,
            cursor = query.scope.firstPageCursor,
            generation = generation,
            kind = SkillSearchRequestKind.FirstPage,
        )
    }

    /**
     * Only after this succeeds can beginLoadMore return a request.
     */
    fun acceptFirstPage(request: SkillSearchRequest, currentQuery: SkillSearchQuery): Boolean {
        if (request.kind != SkillSearchRequestKind.FirstPage || !isCurrent(request, currentQuery)) {
            return false
        }
        firstPageReady = true
        return true
    }

    /**
     * Returns null when the cursor is blank, the query changed, the first page is not yet
     * accepted, or a load-more is already pending.
     */
    fun beginLoadMore(query: SkillSearchQuery, cursor: String?): SkillSearchRequest? {
        if (
            cursor.isNullOrBlank() || query != activeQuery || !firstPageReady || loadMoreRequest != null
        ) {
            return null
        }
        return SkillSearchRequest(
            query = query,
            cursor = cursor,
            generation = generation,
            kind = SkillSearchRequestKind.LoadMore,
        ).also { loadMoreRequest = it }
    }

    /**
     * A stale request changes nothing and returns false.
     */
    fun finish(request: SkillSearchRequest, currentQuery: SkillSearchQuery): Boolean {
        if (!isCurrent(request, currentQuery)) return false
        if (loadMoreRequest == request) {
            loadMoreRequest = null
        }
        return true
    }

    /**
     * A load-more counts only while the first page is ready and it is the single pending request.
     */
    fun isCurrent(request: SkillSearchRequest, currentQuery: SkillSearchQuery): Boolean {
        return request.generation == generation &&
            request.query == activeQuery &&
            request.query == currentQuery &&
            (
                request.kind == SkillSearchRequestKind.FirstPage ||
                    firstPageReady && loadMoreRequest == request
            )
    }
}
