/*
 * Holds the filter and paging values for a history request. By default it asks for page 1 with 20
 * items.
 */
package com.elroren.domain.coding

data class CodingCommitHistoryQuery(
    val keyword: String = "",
    val conversationId: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val page: Int = 1,
    val pageSize: Int = 20
)
