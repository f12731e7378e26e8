/*
 * Keeps per-tab purchase-history paging as immutable state. Callers begin a request, which returns
 * a new state plus the request to send. They then pass the outcome back through completeSuccess,
 * completeFailure or completeCancellation. A completion is applied only if its request still
 * matches the tab's generation, the account generation and the stored in-flight request; otherwise
 * the same state comes back unchanged. Starting an initial load bumps the tab's generation, so
 * older initial or load-more requests for that tab are dropped when they finish. Load-more results
 * are appended to the earlier page's orders, and consumed page tokens stop a page from being
 * requested twice.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.PurchaseOrderKind
import com.elroren.domain.commerce.PurchaseOrderPage

/**
 * accountGeneration is stamped into every request and compared on completion; copy keeps it as is,
 * so no method here changes it.
 */
internal data class PurchaseHistoryState(
    private val accountGeneration: Long = 0L,
    private val tabStates: Map<PurchaseHistoryTab, PurchaseHistoryTabState> = PurchaseHistoryTab.entries.associateWith { PurchaseHistoryTabState() },
) {
    // getValue throws if the tab is missing; the default map has every entry, and each update uses
    // tabStates + which keeps all keys.
    fun tabState(tab: PurchaseHistoryTab): PurchaseHistoryTabState = tabStates.getValue(tab)

    /**
     * 发起当前页签的首页加载，并同时使旧页签已飞行的两类请求过期。
     *
     * @param tab 用户当前选择的页签。
     * @param orderKind 请求后端查询的权益类型。
     * @return 已标记首页请求的状态，以及该请求的校验信息。
     */
    fun beginInitial(
        tab: PurchaseHistoryTab,
        orderKind: PurchaseOrderKind = tab.kind,
    ): PurchaseHistoryRequestStart {
        val current = tabState(tab)
        // For example, if generation is 3 the new request carries 4, and any request still in
        // flight with 3 then fails the generation check.
        val nextGeneration = current.generation + 1L
        val request = PurchaseHistoryRequest(
            requestedTab = tab,
            orderKind = orderKind,
            page = null,
            generation = nextGeneration,
            accountGeneration = accountGeneration,
        )
        // This resets load-more fields and consumed tokens but keeps the old page, so earlier
        // orders stay until the response replaces them.
        return PurchaseHistoryRequestStart(
            state = copy(
                tabStates = tabStates + (tab to current.copy(
                    loading = true,
                    errorText = null,
                    loadingMore = false,
                    loadMoreErrorText = null,
                    generation = nextGeneration,
                    initialRequest = request,
                    loadMoreRequest = null,
                    consumedPageTokens = emptySet(),
                )),
            ),
            request = request,
        )
    }

    /**
     * 为当前已加载的最后一页发起分页请求。
     *
     * @param tab 触发分页的页签。
     * @param orderKind 请求后端查询的权益类型。
     * @return 可发送的分页请求；若已有 loading、没有更多或 token 已消费则不重复发请求。
     */
    fun beginLoadMore(
        tab: PurchaseHistoryTab,
        orderKind: PurchaseOrderKind = tab.kind,
    ): PurchaseHistoryRequestStart {
        val current = tabState(tab)
        val sourcePage = current.page
        // A null page gives an empty token here, which the blank check below rejects.
        val pageToken = sourcePage?.nextPageToken.orEmpty()
        // Any of these returns this same state with a null request, so callers must check request
        // before sending anything.
        if (
            sourcePage == null ||
            !sourcePage.hasMore ||
            pageToken.isBlank() ||
            current.loading ||
            current.loadingMore ||
            current.loadMoreRequest != null ||
            pageToken in current.consumedPageTokens
        ) {
            return PurchaseHistoryRequestStart(state = this, request = null)
        }
        // The request keeps the current generation, so a later beginInitial makes it stale; page
        // is the source page whose orders the response is appended to.
        val request = PurchaseHistoryRequest(
            requestedTab = tab,
            orderKind = orderKind,
            page = sourcePage,
            generation = current.generation,
            accountGeneration = accountGeneration,
        )
        return PurchaseHistoryRequestStart(
            state = copy(
                tabStates = tabStates + (tab to current.copy(
                    loadingMore = true,
                    loadMoreErrorText = null,
                    errorText = null,
                    loadMoreRequest = request,
                )),
            ),
            request = request,
        )
    }

    fun completeSuccess(
        request: PurchaseHistoryRequest,
        responsePage: PurchaseOrderPage,
    ): PurchaseHistoryState {
        // A null page marks an initial request; a non-null one marks load-more.
        return if (request.page == null) {
            completeInitialSuccess(request, responsePage)
        } else {
            completeLoadMoreSuccess(request, responsePage)
        }
    }

    // Initial errors go to errorText and load-more errors to loadMoreErrorText; stale requests
    // leave the state unchanged.
    fun completeFailure(
        request: PurchaseHistoryRequest,
        errorText: String,
    ): PurchaseHistoryState = completeRequest(request) { current ->
        if (request.page == null) {
            current.copy(loading = false, errorText = errorText)
        } else {
            current.copy(loadingMore = false, loadMoreErrorText = errorText)
        }
    }

    // Only the loading flag is cleared; any existing error text stays.
    fun completeCancellation(request: PurchaseHistoryRequest): PurchaseHistoryState = completeRequest(request) { current ->
        if (request.page == null) {
            current.copy(loading = false)
        } else {
            current.copy(loadingMore = false)
        }
    }

    private fun completeInitialSuccess(
        request: PurchaseHistoryRequest,
        responsePage: PurchaseOrderPage,
    ): PurchaseHistoryState {
        if (!isCurrentInitialRequest(request)) {
            return this
        }
        val tab = request.requestedTab
        // hasMore is forced false when the token is blank, so the tab never claims more pages it
        // cannot request.
        val normalizedPage = responsePage.copy(
            hasMore = responsePage.hasMore && responsePage.nextPageToken.isNotBlank(),
        )
        return copy(
            tabStates = tabStates + (tab to tabState(tab).copy(
                loading = false,
                errorText = null,
                page = normalizedPage,
                initialRequest = null,
            )),
        )
    }

    private fun completeLoadMoreSuccess(
        request: PurchaseHistoryRequest,
        responsePage: PurchaseOrderPage,
    ): PurchaseHistoryState {
        if (!isCurrentLoadMoreRequest(request)) return this
        val tab = request.requestedTab
        // The currency check above already matched request.page with the tab's page, so this
        // fallback only guards the nullable type.
        val sourcePage = request.page ?: return this
        val token = sourcePage.nextPageToken
        val current = tabState(tab)
        // For example, consumed {"A"} with source token "B" becomes {"A","B"}; a response that
        // returns "A" again then gets hasMore false, ending a paging loop.
        val consumed = current.consumedPageTokens + token
        val responseToken = responsePage.nextPageToken
        // The merged page keeps the response's other fields, such as its token, with the source
        // orders placed before the new ones.
        val merged = responsePage.copy(
            orders = sourcePage.orders + responsePage.orders,
            hasMore = responsePage.hasMore &&
                responseToken.isNotBlank() &&
                responseToken !in consumed,
        )
        return copy(
            tabStates = tabStates + (tab to current.copy(
                loadingMore = false,
                page = merged,
                consumedPageTokens = consumed,
                loadMoreRequest = null,
                loadMoreErrorText = null,
                errorText = null,
            )),
        )
    }

    // Shared by failure and cancellation: runs update only for a current request, then clears the
    // matching in-flight slot.
    private fun completeRequest(
        request: PurchaseHistoryRequest,
        update: (PurchaseHistoryTabState) -> PurchaseHistoryTabState,
    ): PurchaseHistoryState {
        val tab = request.requestedTab
        val isCurrent = if (request.page == null) {
            isCurrentInitialRequest(request)
        } else {
            isCurrentLoadMoreRequest(request)
        }
        if (!isCurrent) return this
        val current = update(tabState(tab))
        return copy(
            tabStates = tabStates + (
                tab to if (request.page == null) {
                    current.copy(initialRequest = null)
                } else {
                    current.copy(loadMoreRequest = null)
                }
                ),
        )
    }

    // Equality here is data-class equality, so the stored request must match in every field, not
    // just in generation.
    private fun isCurrentInitialRequest(request: PurchaseHistoryRequest): Boolean {
        val current = tabState(request.requestedTab)
        return request.accountGeneration == accountGeneration &&
            current.generation == request.generation &&
            current.initialRequest == request
    }

    // The tab's page must also still equal the page this request was built from.
    private fun isCurrentLoadMoreRequest(request: PurchaseHistoryRequest): Boolean {
        val current = tabState(request.requestedTab)
        return request.accountGeneration == accountGeneration &&
            current.generation == request.generation &&
            current.loadMoreRequest == request &&
            current.page == request.page
    }
}
