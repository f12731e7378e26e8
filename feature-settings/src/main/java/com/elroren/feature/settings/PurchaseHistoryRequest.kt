/*
 * Describes one purchase-history fetch: tab and order kind, the page to continue from, and two
 * generation counters.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.PurchaseOrderKind
import com.elroren.domain.commerce.PurchaseOrderPage

internal data class PurchaseHistoryRequest(
    val requestedTab: PurchaseHistoryTab,
    val orderKind: PurchaseOrderKind,
    val page: PurchaseOrderPage?,
    val generation: Long,
    val accountGeneration: Long,
) {
    /**
     * Null when page is null; otherwise the page's nextPageToken.
     */
    val pageToken: String?
        get() = page?.nextPageToken
}
