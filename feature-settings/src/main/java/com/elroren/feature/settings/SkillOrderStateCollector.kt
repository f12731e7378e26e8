/*
 * Returns a collector that copies each infinite-query state into three Compose states: the page
 * built by toPurchaseOrderPage, the initialLoading flag and the error message. A state with null
 * data leaves orderPage as it was.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState

import com.elroren.domain.commerce.PurchaseOrderPage
import com.elroren.domain.query.InfiniteData
import com.elroren.domain.query.QueryState

import kotlinx.coroutines.flow.FlowCollector

internal fun skillOrderStateCollector(
    orderPage: MutableState<PurchaseOrderPage?>,
    loading: MutableState<Boolean>,
    errorText: MutableState<String?>,
) = FlowCollector<QueryState<InfiniteData<String, PurchaseOrderPage>>> { state ->
    state.data?.toPurchaseOrderPage()?.let { page ->
        orderPage.value = page
    }
    loading.value = state.initialLoading
    // Only surface the error while nothing has been loaded yet
    if (state.data == null) {
        // Once data exists, errorText keeps its earlier value, while a null error at this point
        // clears it.
        errorText.value = state.error?.message
    }
}
