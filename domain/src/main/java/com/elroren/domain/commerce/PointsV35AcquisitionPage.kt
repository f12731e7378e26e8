/*
 * One page of items; by default nextPage is 1, hasMore is false and totalCount is null.
 */
package com.elroren.domain.commerce

data class PointsV35AcquisitionPage(
    val items: List<PointsV35AcquisitionItem>,
    val nextPage: Int = 1,
    val hasMore: Boolean = false,
    val totalCount: Long? = null,
)
