/*
 * Generic page of items; totalCount stays null when no count is given.
 */
package com.elroren.domain.commerce

data class PointsV35TokenPage<T>(
    val items: List<T>,
    val nextPageToken: String = "",
    val hasMore: Boolean = false,
    val totalCount: Long? = null,
)
