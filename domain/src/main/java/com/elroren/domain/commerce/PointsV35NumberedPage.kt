/*
 * One page of results with the next page number, a more flag and an optional total count.
 */
package com.elroren.domain.commerce

data class PointsV35NumberedPage<T>(
    val items: List<T>,
    val nextPage: Int = 1,
    val hasMore: Boolean = false,
    val totalCount: Long? = null,
)
