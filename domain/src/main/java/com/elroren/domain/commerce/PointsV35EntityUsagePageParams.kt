/*
 * Bundles the time window, filters and token-based paging inputs for one entity usage page
 * request; unset filters default to null or empty, and the page size defaults to twenty.
 */
package com.elroren.domain.commerce

data class PointsV35EntityUsagePageParams(
    val startTimestampSeconds: Long,
    val endTimestampSeconds: Long,
    val scope: PointsV35UsageScope = PointsV35UsageScope.Personal,
    val category: PointsV35UsageCategory? = null,
    val entityId: String? = null,
    val entityTypes: Set<PointsV35EntityType> = emptySet(),
    val bizType: PointsV35BizType? = null,
    val pageToken: String? = null,
    val pageSize: Int = 20,
)
