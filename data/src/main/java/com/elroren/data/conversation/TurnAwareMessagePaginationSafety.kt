package com.elroren.data.conversation

/** Enforces cursor-cycle, no-progress and page-limit guards for turn-aware message pagination. */
internal class TurnAwareMessagePaginationSafety(
    private val maxPhysicalPages: Int = DEFAULT_MAX_PHYSICAL_PAGES,
    private val maxConsecutiveNoProgressPages: Int = DEFAULT_MAX_CONSECUTIVE_NO_PROGRESS_PAGES,
) {
    /**
     * The null first-page cursor is stored too, so a second null request counts as a cycle.
     */
    private val requestedCursors = linkedSetOf<String?>()
    private var physicalPageCount = 0
    private var consecutiveNoProgressPages = 0
    var stopReason: TurnAwarePaginationStopReason? = null
        private set

    init {
        require(maxPhysicalPages > 0)
        require(maxConsecutiveNoProgressPages > 0)
    }

    /**
     * Reserves one page and records its request cursor.
     *
     * @return true when the caller may issue the request.
     */
    fun beginPage(cursor: String?): Boolean {
        // Once stopped, the guard never reopens.
        if (stopReason != null) return false
        if (physicalPageCount >= maxPhysicalPages) {
            return stop(TurnAwarePaginationStopReason.PageLimit)
        }
        // The cycle check runs before the count increments, so a rejected cursor uses no page.
        if (!requestedCursors.add(cursor)) {
            return stop(TurnAwarePaginationStopReason.CursorCycle)
        }
        physicalPageCount += 1
        return true
    }

    /**
     * Records whether a completed page can issue one continuation request.
     *
     * @return true when the caller may fetch the response cursor.
     */
    fun shouldContinue(
        requestCursor: String?,
        responseCursor: String?,
        madePhysicalProgress: Boolean,
        needsBoundaryPage: Boolean,
    ): Boolean {
        // A blank response cursor means there is no more data.
        val cursorToFollow = responseCursor?.takeIf(String::isNotBlank)
        // A repeated cursor stops as a cycle even when no boundary page is needed.
        if (cursorToFollow != null && (cursorToFollow == requestCursor || cursorToFollow in requestedCursors)) {
            return stop(TurnAwarePaginationStopReason.CursorCycle)
        }
        // A normal finish leaves stopReason null and resets the no-progress streak.
        if (!needsBoundaryPage || cursorToFollow == null) {
            consecutiveNoProgressPages = 0
            return false
        }
        // With the default of 2, two consecutive pages without progress stop pagination.
        consecutiveNoProgressPages = if (madePhysicalProgress) 0 else consecutiveNoProgressPages + 1
        if (consecutiveNoProgressPages >= maxConsecutiveNoProgressPages) {
            return stop(TurnAwarePaginationStopReason.NoProgress)
        }
        // This matches beginPage, so the caller is never told to continue into a request that
        // would be refused.
        if (physicalPageCount >= maxPhysicalPages) {
            return stop(TurnAwarePaginationStopReason.PageLimit)
        }
        return true
    }

    /** Returns the non-blank cursor while pagination has not stopped. */
    fun continuationCursor(cursor: String?): String? = cursor?.takeIf(String::isNotBlank)
        ?.takeIf { stopReason == null }

    private fun stop(reason: TurnAwarePaginationStopReason): Boolean {
        stopReason = reason
        return false
    }
}
