package com.elroren.feature.settings

import com.elroren.domain.commerce.PurchaseOrderPage
import com.elroren.domain.query.InfiniteData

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
