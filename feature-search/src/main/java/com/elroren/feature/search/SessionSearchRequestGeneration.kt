/*
 * Tracks which search requests still count for the active keyword and context, and allows the
 * input report once per keyword and context. begin hands out numbered requests and records the
 * latest one for each kind. A changed keyword or context, seen by update or begin, bumps the
 * generation and clears all records. Callers check isCurrent before using a result and call
 * markSuccessfulAndShouldReportInput after a success.
 */
package com.elroren.feature.search

class SessionSearchRequestGeneration {
    /**
     * Incremented on each invalidate; requests stamped with an older value fail isCurrent.
     */
    private var generation: Long = 0
    /**
     * Never reset, so every request gets a distinct id, even across generations.
     */
    private var requestId: Long = 0
    private var activeKeyword: String = ""
    private var activeContext: SessionSearchRequestContext? = null
    private var inputTrackingReported: Boolean = false
    private val activeRequests: MutableMap<SessionSearchRequestKind, SessionSearchRequest> =
        mutableMapOf()
    private val successfulRequests: MutableMap<SessionSearchRequestKind, SessionSearchRequest> =
        mutableMapOf()

    fun update(keyword: String, context: SessionSearchRequestContext) {
        if (keyword != activeKeyword || context != activeContext) {
            invalidate(keyword, context)
        }
    }

    fun invalidate(keyword: String, context: SessionSearchRequestContext) {
        generation += 1
        activeKeyword = keyword
        activeContext = context
        activeRequests.clear()
        successfulRequests.clear()
        inputTrackingReported = false
    }

    fun begin(
        keyword: String,
        context: SessionSearchRequestContext,
        kind: SessionSearchRequestKind,
    ): SessionSearchRequest {
        if (keyword != activeKeyword || context != activeContext) {
            invalidate(keyword, context)
        }
        requestId += 1
        // Dropping the earlier success makes the readiness check wait for this new request instead
        // of counting the one it replaces.
        successfulRequests.remove(kind)
        return SessionSearchRequest(
            keyword = keyword,
            context = context,
            generation = generation,
            requestId = requestId,
            kind = kind,
        ).also { activeRequests[kind] = it }
    }

    fun isCurrent(
        request: SessionSearchRequest,
        currentKeyword: String,
        currentContext: SessionSearchRequestContext,
    ): Boolean {
        // The request must match both the stored state and the caller's current values, and still
        // be the latest begun for its kind, so a superseded search of the same kind yields false.
        return request.generation == generation &&
            request.keyword == activeKeyword &&
            request.context == activeContext &&
            request.keyword == currentKeyword &&
            request.context == currentContext &&
            activeRequests[request.kind] == request
    }

    fun markSuccessfulAndShouldReportInput(
        request: SessionSearchRequest,
        currentKeyword: String,
        currentContext: SessionSearchRequestContext,
        requireFileSearch: Boolean,
    ): Boolean {
        if (!isCurrent(request, currentKeyword, currentContext)) return false
        successfulRequests[request.kind] = request
        // The success is still recorded above, but the report fires at most once per generation.
        if (inputTrackingReported) return false

        // True only when the latest begun Message request is the one marked successful; with no
        // Message request begun this is false.
        val messageReady =
            activeRequests[SessionSearchRequestKind.Message]
                ?.let { successfulRequests[SessionSearchRequestKind.Message] == it }
                ?: false
        val fileReady =
            if (requireFileSearch) {
                activeRequests[SessionSearchRequestKind.File]
                    ?.let { successfulRequests[SessionSearchRequestKind.File] == it }
                    ?: false
            } else {
                // Without requireFileSearch, only the Message search gates the report.
                true
            }
        if (!messageReady || !fileReady) return false

        // For example, with Message and File both begun and File required, marking Message returns
        // false, then marking File returns true, and later marks return false until invalidate.
        inputTrackingReported = true
        return true
    }
}
