/*
 * Holds one page of deploy records, with a nullable token for the next page and a flag for more
 * pages.
 */
package com.elroren.domain.coding

data class CodingDeployHistoryPage(
    val histories: List<CodingDeployRecord>,
    val nextPageToken: String?,
    val hasMore: Boolean,
)
