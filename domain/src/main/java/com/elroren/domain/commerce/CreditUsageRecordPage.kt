/*
 * One page of usage records; by default there is no token and no further page.
 */
package com.elroren.domain.commerce

data class CreditUsageRecordPage(
    val records: List<CreditUsageRecord>,
    val nextPageToken: String = "",
    val hasMore: Boolean = false
)
