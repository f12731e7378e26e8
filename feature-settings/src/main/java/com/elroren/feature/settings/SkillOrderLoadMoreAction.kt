/*
 * Forwards a load-more request for the order list to loadMoreOrders, passing every state holder
 * and the query through unchanged.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState

import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.PurchaseOrderPage
import com.elroren.domain.query.InfiniteDataQuery

import kotlinx.coroutines.CoroutineScope

private fun onLoadMore(
    coroutineScope: CoroutineScope,
    orderPage: MutableState<PurchaseOrderPage?>,
    loadingMore: MutableState<Boolean>,
    loadMoreError: MutableState<String?>,
    orderQuery: InfiniteDataQuery<String, PurchaseOrderPage>,
    commerceRepository: CommerceRepository,
) {
    // Arguments follow the order of this function's parameters, so reorder both together if either
    // signature changes.
    loadMoreOrders(
        coroutineScope,
        orderPage,
        loadingMore,
        loadMoreError,
        orderQuery,
        commerceRepository,
    )
}
