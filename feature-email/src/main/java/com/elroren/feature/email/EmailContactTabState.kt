/*
 * Paging state for one email contact tab: messages, next cursor, loading flags, separate refresh
 * and load-more errors, and any in-flight request.
 */
package com.elroren.feature.email

import com.elroren.domain.email.EmailContactMessageItem

data class EmailContactTabState(
    val messages: List<EmailContactMessageItem> = emptyList(),
    val nextCursor: String? = null,
    val hasMore: Boolean = false,
    val loaded: Boolean = false,
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val refreshError: String? = null,
    val refreshFailure: Throwable? = null,
    val loadMoreError: String? = null,
    val consumedCursors: Set<String> = emptySet(),
    val activeRequest: EmailContactRequest? = null,
) {
    /**
     * True only when loaded, more pages exist, the cursor is non-blank and nothing is loading or
     * in flight.
     */
    val canLoadMore: Boolean
        get() = loaded &&
            hasMore &&
            !nextCursor.isNullOrBlank() &&
            !loading &&
            !loadingMore &&
            activeRequest == null
}
