/*
 * One page of history records; nextCursor is null by default.
 */
package com.elroren.domain.listening

data class ListeningHistoryPage(
    val records: List<ListeningHistoryRecord>,
    val nextCursor: String? = null,
)
