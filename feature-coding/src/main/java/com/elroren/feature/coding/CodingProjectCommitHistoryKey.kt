/*
 * Describes one commit history filter for a project, and equal keys count as the same view.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingCommitHistoryQuery

data class CodingProjectCommitHistoryKey(
    val projectId: String,
    val keyword: String,
    val conversationId: String?,
    val startDate: String?,
    val endDate: String?,
) {
    /**
     * Copies every filter field except projectId into the domain query, with the page defaulting
     * to 1.
     */
    fun query(page: Int = 1): CodingCommitHistoryQuery = CodingCommitHistoryQuery(
        keyword = keyword,
        conversationId = conversationId,
        startDate = startDate,
        endDate = endDate,
        page = page,
    )
}
