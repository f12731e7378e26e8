/*
 * Holds the evidence messages loaded so far while paging backward through older chat history by
 * cursor. replacePage resets everything from a first page. beginLoadMore records the cursor in
 * flight, and appendOlderPage or loadMoreFailed change state only when their cursor matches it.
 * Cursors that have already been used are remembered, so a page that points back to one of them
 * ends paging instead of looping.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingChatMessagePage

data class CodingReportEvidencePagingState(
    val items: List<CodingReportEvidenceMessage> = emptyList(),
    val hasMore: Boolean = false,
    val beforeCursor: String? = null,
    val loadingCursor: String? = null,
    val loadMoreError: String? = null,
    val consumedCursors: Set<String> = emptySet(),
) {
    /**
     * Gives null for a blank cursor or one already consumed, and that blocks loading even while
     * hasMore is true.
     */
    val nextLoadMoreCursor: String?
        get() = beforeCursor
            ?.trim()
            ?.takeIf { it.isNotEmpty() && it !in consumedCursors }

    val canLoadMore: Boolean
        get() = hasMore && loadingCursor == null && nextLoadMoreCursor != null

    /**
     * Once a load has failed, automatic loading stops and only an explicit retry can continue.
     */
    val canAutoLoadMore: Boolean
        get() = canLoadMore && loadMoreError == null

    val canRetryLoadMore: Boolean
        get() = canLoadMore && loadMoreError != null

    fun replacePage(page: CodingChatMessagePage): CodingReportEvidencePagingState {
        val cursor = page.beforeCursor?.trim()?.takeIf { it.isNotEmpty() }
        return copy(
            items = codingReportEvidenceMessages(page.messages),
            hasMore = page.hasMore && cursor != null,
            beforeCursor = cursor,
            loadingCursor = null,
            loadMoreError = null,
            consumedCursors = emptySet(),
        )
    }

    fun beginLoadMore(): CodingReportEvidencePagingState {
        val cursor = nextLoadMoreCursor ?: return this
        // This also returns unchanged while a load is in flight, so a second trigger cannot start
        // a parallel request.
        if (!canLoadMore) return this
        return copy(
            loadingCursor = cursor,
            loadMoreError = null,
        )
    }

    fun appendOlderPage(
        requestedCursor: String,
        page: CodingChatMessagePage,
    ): CodingReportEvidencePagingState {
        val cursor = requestedCursor.trim()
        // Replies for a cursor that is no longer in flight are ignored, for example after
        // replacePage or a newer request.
        if (cursor.isEmpty() || cursor != loadingCursor) return this
        val consumed = consumedCursors + cursor
        // Example: if "a" was consumed and this page again points to "a", nextCursor is null, so
        // hasMore becomes false and paging stops.
        val nextCursor = page.beforeCursor
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?.takeIf { it !in consumed }
        // Older messages go before the current ones, and duplicates are dropped through the
        // helper.
        return copy(
            items = prependDistinctCodingReportEvidenceMessages(
                current = items,
                older = codingReportEvidenceMessages(page.messages),
            ),
            hasMore = page.hasMore && nextCursor != null,
            beforeCursor = nextCursor,
            loadingCursor = null,
            loadMoreError = null,
            consumedCursors = consumed,
        )
    }

    fun loadMoreFailed(
        requestedCursor: String,
        message: String,
    ): CodingReportEvidencePagingState {
        val cursor = requestedCursor.trim()
        if (cursor.isEmpty() || cursor != loadingCursor) return this
        return copy(
            loadingCursor = null,
            loadMoreError = message.ifBlank { "聊天证据加载失败" },
        )
    }
}
