package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.domain.auth.EnterpriseAccountState
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.PurchaseOrderKind
import com.elroren.domain.commerce.PurchaseOrderPage
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Page size is fixed at 10 orders per request; the cursor is passed through unchanged.
 */
private suspend fun loadPurchaseOrders(
    kind: PurchaseOrderKind,
    cursor: String?,
    commerceRepository: CommerceRepository,
): Result<PurchaseOrderPage> = commerceRepository.getPurchaseOrders(kind, cursor, 10)

/**
 * Starts [activeTab]'s first page while it has none (again after a failure), else its next page
 * when the state allows one (see [PurchaseHistoryState.beginLoadMore]); a not-yet-loaded
 * enterprise state counts as personal.
 */
internal fun loadMore(
    scope: CoroutineScope,
    historyState: MutableState<PurchaseHistoryState>,
    enterpriseState: MutableState<EnterpriseAccountState?>,
    purchaseHistoryFailureReporter: PurchaseHistoryFailureReporter,
    commerceRepository: CommerceRepository,
    activeTab: PurchaseHistoryTab,
) {
    val state = historyState.value
    val kind = orderKind(activeTab, enterpriseState.value?.isEnterprise == true)
    val start = if (state.tabState(activeTab).page == null) {
        state.beginInitial(activeTab, kind)
    } else {
        state.beginLoadMore(activeTab, kind)
    }
    historyState.value = start.state
    val request = start.request ?: return
    scope.launch { runPurchaseHistoryRequest(request, historyState, purchaseHistoryFailureReporter, commerceRepository) }
}

/**
 * Sends [request] and hands its outcome to the state, which drops it when a newer request or
 * account took its place. A failure is reported before it is stored.
 */
internal suspend fun runPurchaseHistoryRequest(
    request: PurchaseHistoryRequest,
    historyState: MutableState<PurchaseHistoryState>,
    failureReporter: PurchaseHistoryFailureReporter,
    commerceRepository: CommerceRepository,
) {
    val result = try {
        loadPurchaseOrders(request.orderKind, request.pageToken, commerceRepository)
    } catch (cancellation: CancellationException) {
        historyState.value = historyState.value.completeCancellation(request)
        throw cancellation
    }
    result
        .onSuccess { page -> historyState.value = historyState.value.completeSuccess(request, page) }
        .onFailure { error ->
            failureReporter.reportSafely(request.toFailureEvent(error))
            historyState.value = historyState.value.completeFailure(request, error.message ?: "加载失败")
        }
}
