/*
 * Holds one tab's loaded page, loading and error flags, and the in-flight request bookkeeping that
 * PurchaseHistoryState checks to reject stale responses.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.PurchaseOrderPage

internal data class PurchaseHistoryTabState(
    val page: PurchaseOrderPage? = null,
    val loading: Boolean = false,
    val errorText: String? = null,
    val loadingMore: Boolean = false,
    val loadMoreErrorText: String? = null,
    val generation: Long = 0L,
    val initialRequest: PurchaseHistoryRequest? = null,
    val loadMoreRequest: PurchaseHistoryRequest? = null,
    val consumedPageTokens: Set<String> = emptySet(),
)
