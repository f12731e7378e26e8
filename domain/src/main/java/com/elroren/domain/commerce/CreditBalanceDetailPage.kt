/*
 * Holds one page of items for a single source; the token defaults to empty and hasMore to false.
 */
package com.elroren.domain.commerce

data class CreditBalanceDetailPage(
    val source: CreditBalanceSource,
    val items: List<CreditBalanceItem>,
    val nextPageToken: String = "",
    val hasMore: Boolean = false,
)
