/*
 * Turns viewport reports into at most one load-more signal per arrival at the bottom, tracked per
 * query and cursor; a new query or cursor, reset, or scrolling while away from the bottom rearms
 * it.
 */
package com.elroren.feature.enterprise

class OrganizationListPaginationTrigger {
    private var query: OrganizationListQuery? = null
    private var cursor: Int? = null
    private var bottomEventConsumed = false

    fun onViewport(
        query: OrganizationListQuery,
        cursor: Int,
        atBottom: Boolean,
        canRequest: Boolean,
        isScrollInProgress: Boolean
    ): Boolean {
        if (this.query != query || this.cursor != cursor) {
            this.query = query
            this.cursor = cursor
            bottomEventConsumed = false
        }

        if (!atBottom) {
            // Only an active scroll away from the bottom rearms; a static report keeps the flag
            // set.
            if (isScrollInProgress) bottomEventConsumed = false
            return false
        }

        if (!canRequest || bottomEventConsumed) return false
        bottomEventConsumed = true
        return true
    }

    fun reset(query: OrganizationListQuery) {
        this.query = query
        cursor = null
        bottomEventConsumed = false
    }
}
