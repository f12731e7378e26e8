/*
 * One page of order summaries, with a continuation token and more-results flag.
 */
package com.elroren.domain.commerce

data class PurchaseOrderPage(
    val orders: List<PurchaseOrderSummary>,
    val nextPageToken: String = "",
    val hasMore: Boolean = false
)
