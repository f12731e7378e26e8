package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.PurchaseOrderPage
import com.elroren.domain.query.InfiniteData
import com.elroren.domain.query.InfiniteDataQuery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Joins the loaded pages into one; paging comes from the last page only, so with no pages there is
 * no next token and hasMore is false.
 */
internal fun InfiniteData<String, PurchaseOrderPage>.toPurchaseOrderPage(): PurchaseOrderPage {
    val lastPage = pages.lastOrNull()?.data
    return PurchaseOrderPage(
        orders = pages.flatMap { page -> page.data.orders },
        nextPageToken = lastPage?.nextPageToken.orEmpty(),
        hasMore = lastPage?.hasMore == true,
    )
}

/**
 * Loads the next page of [orderQuery] into [orderPage]; does nothing while a load is running or
 * when the last page reports no more. A failure keeps the loaded pages and sets [loadMoreError].
 */
@Suppress("UNUSED_PARAMETER")
internal fun loadMoreOrders(
    coroutineScope: CoroutineScope,
    orderPage: MutableState<PurchaseOrderPage?>,
    loadingMore: MutableState<Boolean>,
    loadMoreError: MutableState<String?>,
    orderQuery: InfiniteDataQuery<String, PurchaseOrderPage>,
    commerceRepository: CommerceRepository,
) {
    if (loadingMore.value || orderPage.value?.hasMore != true) return
    loadingMore.value = true
    loadMoreError.value = null
    coroutineScope.launch {
        try {
            orderQuery.loadNextPage()
                .onSuccess { orderPage.value = it.toPurchaseOrderPage() }
                .onFailure { loadMoreError.value = it.message ?: "加载失败" }
        } finally {
            loadingMore.value = false
        }
    }
}
