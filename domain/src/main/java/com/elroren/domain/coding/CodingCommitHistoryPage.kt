/*
 * Holds one page of date-grouped commits plus a hasMore flag.
 */
package com.elroren.domain.coding

data class CodingCommitHistoryPage(
    val groups: List<CodingCommitGroup>,
    val hasMore: Boolean
)
