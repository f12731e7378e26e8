/*
 * Tracks the loading status, error text and data for a points usage summary and a paged list of
 * usage records as one immutable value. Each begin method returns a new state plus a request
 * stamped with the next sequence number. The caller runs that request and passes it back, with its
 * outcome, to the matching complete method. A completion takes effect only while its request is
 * still the one held for the current key, so late or superseded responses leave the state
 * unchanged. Switching to a new key clears all data first.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CreditUsageRecordPage
import com.elroren.domain.commerce.CreditUsageSummary

/**
 * The private fields hold the in-flight request of each kind and the page tokens whose pages are
 * already merged. `sequence` only ever grows.
 */
data class PointsUsageState(
    val summary: CreditUsageSummary? = null,
    val records: CreditUsageRecordPage? = null,
    val summaryLoading: Boolean = true,
    val recordsLoading: Boolean = true,
    val summaryErrorText: String? = null,
    val recordsErrorText: String? = null,
    private val currentKey: PointsUsageRequestKey? = null,
    private val sequence: Long = 0L,
    private val summaryRequest: PointsUsageSummaryRequest? = null,
    private val recordsRequest: PointsUsageRecordRequest? = null,
    private val loadMoreRequest: PointsUsageRecordRequest? = null,
    private val consumedPageTokens: Set<String> = emptySet(),
) {
    /**
     * Starts a summary load and leaves records alone. For example, at sequence 4 the request gets
     * 5 and the state stores 5. This replaces summaryRequest, so any older summary request stops
     * matching.
     */
    fun beginSummary(
        key: PointsUsageRequestKey,
    ): PointsUsageRequestStart<PointsUsageSummaryRequest> {
        val keyed = withRequestKey(key)
        // keyed.sequence always equals this.sequence because withRequestKey never resets it, so
        // numbers keep rising across key changes.
        val request = PointsUsageSummaryRequest(key = key, sequence = keyed.sequence + 1)
        return PointsUsageRequestStart(
            state = keyed.copy(
                summaryLoading = true,
                summaryErrorText = null,
                sequence = request.sequence,
                summaryRequest = request,
            ),
            request = request,
        )
    }

    /**
     * Starts a fresh first page. Dropping loadMoreRequest makes any in-flight load-more completion
     * stale, and clearing the consumed tokens lets those tokens be fetched again.
     */
    fun beginRecords(
        key: PointsUsageRequestKey,
    ): PointsUsageRequestStart<PointsUsageRecordRequest> {
        val keyed = withRequestKey(key)
        val request = PointsUsageRecordRequest(key = key, sequence = keyed.sequence + 1)
        return PointsUsageRequestStart(
            state = keyed.copy(
                recordsLoading = true,
                recordsErrorText = null,
                sequence = request.sequence,
                recordsRequest = request,
                loadMoreRequest = null,
                consumedPageTokens = emptySet(),
            ),
            request = request,
        )
    }

    /**
     * Works like beginRecords but also clears the summary and marks it as not loading. The pending
     * summary request is discarded, so its completion is ignored.
     */
    fun beginRecordsOnly(
        key: PointsUsageRequestKey,
    ): PointsUsageRequestStart<PointsUsageRecordRequest> {
        val keyed = withRequestKey(key)
        val request = PointsUsageRecordRequest(key = key, sequence = keyed.sequence + 1)
        return PointsUsageRequestStart(
            state = keyed.copy(
                summary = null,
                summaryLoading = false,
                recordsLoading = true,
                summaryErrorText = null,
                recordsErrorText = null,
                sequence = request.sequence,
                summaryRequest = null,
                recordsRequest = request,
                loadMoreRequest = null,
                consumedPageTokens = emptySet(),
            ),
            request = request,
        )
    }

    fun beginLoadMore(
        key: PointsUsageRequestKey,
    ): PointsUsageRequestStart<PointsUsageRecordRequest> {
        val page = records
        val pageToken = page?.nextPageToken.orEmpty()
        // Refuses if the key differs, there is no page or no further page, the token is blank,
        // anything is loading, a load-more is pending, or the token was already merged. The
        // unchanged state and a null request tell the caller to do nothing.
        if (
            currentKey != key ||
            page == null ||
            !page.hasMore ||
            pageToken.isBlank() ||
            summaryLoading ||
            recordsLoading ||
            loadMoreRequest != null ||
            pageToken in consumedPageTokens
        ) {
            return PointsUsageRequestStart(state = this, request = null)
        }
        // The request carries the current page, so completion can append to it and check that the
        // list was not replaced in the meantime.
        val request = PointsUsageRecordRequest(
            key = key,
            sequence = sequence + 1,
            page = page,
        )
        // recordsLoading is set here as well, which blocks further load-more calls until this one
        // completes.
        return PointsUsageRequestStart(
            state = copy(
                recordsLoading = true,
                recordsErrorText = null,
                sequence = request.sequence,
                loadMoreRequest = request,
            ),
            request = request,
        )
    }

    fun completeSummarySuccess(
        request: PointsUsageSummaryRequest,
        response: CreditUsageSummary,
    ): PointsUsageState = if (!isCurrentSummaryRequest(request)) {
        this
    } else copy(
        summary = response,
        summaryLoading = false,
        summaryErrorText = null,
        summaryRequest = null,
    )

    fun completeSummaryFailure(
        request: PointsUsageSummaryRequest,
        errorText: String,
    ): PointsUsageState = if (!isCurrentSummaryRequest(request)) {
        this
    } else copy(
        summaryLoading = false,
        summaryErrorText = errorText,
        summaryRequest = null,
    )

    /**
     * Cancellation clears only the loading flag and the pending request, keeping any earlier
     * summary and error text.
     */
    fun completeSummaryCancellation(
        request: PointsUsageSummaryRequest,
    ): PointsUsageState = if (!isCurrentSummaryRequest(request)) {
        this
    } else copy(
        summaryLoading = false,
        summaryRequest = null,
    )

    /**
     * A request without a page is an initial load; a request with a page is a load-more.
     */
    fun completeRecordsSuccess(
        request: PointsUsageRecordRequest,
        response: CreditUsageRecordPage,
    ): PointsUsageState = if (request.page == null) {
        completeInitialRecordsSuccess(request, response)
    } else {
        completeLoadMoreSuccess(request, response)
    }

    /**
     * A failed load-more only stops loading and drops its request. The records already shown stay
     * in place and no error text is set.
     */
    fun completeRecordsFailure(
        request: PointsUsageRecordRequest,
        errorText: String,
    ): PointsUsageState = if (request.page == null) {
        if (isCurrentRecordsRequest(request)) {
            copy(recordsLoading = false, recordsErrorText = errorText, recordsRequest = null)
        } else this
    } else {
        if (isCurrentLoadMoreRequest(request)) {
            copy(recordsLoading = false, loadMoreRequest = null)
        } else this
    }

    fun completeRecordsCancellation(
        request: PointsUsageRecordRequest,
    ): PointsUsageState = if (request.page == null) {
        if (isCurrentRecordsRequest(request)) {
            copy(recordsLoading = false, recordsRequest = null)
        } else this
    } else {
        if (isCurrentLoadMoreRequest(request)) {
            copy(recordsLoading = false, loadMoreRequest = null)
        } else this
    }

    /**
     * The same key keeps everything. A new key resets data, errors and pending requests and marks
     * both parts as loading, but keeps the sequence counter.
     */
    private fun withRequestKey(key: PointsUsageRequestKey): PointsUsageState = if (currentKey == key) {
        this
    } else {
        copy(
            summary = null,
            records = null,
            summaryLoading = true,
            recordsLoading = true,
            summaryErrorText = null,
            recordsErrorText = null,
            currentKey = key,
            summaryRequest = null,
            recordsRequest = null,
            loadMoreRequest = null,
            consumedPageTokens = emptySet(),
        )
    }

    private fun completeInitialRecordsSuccess(
        request: PointsUsageRecordRequest,
        response: CreditUsageRecordPage,
    ): PointsUsageState = if (!isCurrentRecordsRequest(request)) {
        this
    } else copy(
        records = response.normalizedUsageRecordPage(consumedPageTokens),
        recordsLoading = false,
        recordsErrorText = null,
        recordsRequest = null,
    )

    private fun completeLoadMoreSuccess(
        request: PointsUsageRecordRequest,
        response: CreditUsageRecordPage,
    ): PointsUsageState {
        if (!isCurrentLoadMoreRequest(request)) return this
        // Guards against a load-more request that was built without a page.
        val page = request.page ?: return this
        val pageToken = page.nextPageToken
        // Marking the token consumed before normalizing lets beginLoadMore refuse that token if
        // the response hands it back again.
        val newlyConsumedPageTokens = consumedPageTokens + pageToken
        // Records from earlier pages come first, then the new ones. Every other page field comes
        // from the normalized response. For example, 20 old and 20 new records give 40, with the
        // response's next token and hasMore.
        val mergedPage = response.normalizedUsageRecordPage(newlyConsumedPageTokens)
            .copy(records = page.records + response.records)
        return copy(
            records = mergedPage,
            recordsLoading = false,
            recordsErrorText = null,
            loadMoreRequest = null,
            consumedPageTokens = newlyConsumedPageTokens,
        )
    }

    /**
     * The key check rejects requests left over from an earlier key. A null pending request never
     * matches, because the passed request is non-null.
     */
    private fun isCurrentSummaryRequest(request: PointsUsageSummaryRequest): Boolean =
        currentKey == request.key &&
            summaryRequest == request &&
            summaryRequest.sequence == request.sequence

    private fun isCurrentRecordsRequest(request: PointsUsageRecordRequest): Boolean =
        currentKey == request.key &&
            recordsRequest == request &&
            recordsRequest.sequence == request.sequence

    /**
     * This also requires records to still be the page the request started from, so a load-more
     * whose base list was replaced is ignored.
     */
    private fun isCurrentLoadMoreRequest(request: PointsUsageRecordRequest): Boolean =
        currentKey == request.key &&
            loadMoreRequest == request &&
            loadMoreRequest.sequence == request.sequence &&
            records == request.page
}
