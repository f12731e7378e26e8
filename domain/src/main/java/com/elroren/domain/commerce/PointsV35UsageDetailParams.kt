/*
 * Bundles the inputs for one page of a usage-detail query: the detail type, a time window in
 * seconds, the entity being queried, optional filters and paging settings.
 */
package com.elroren.domain.commerce

/**
 * Only the scope, the two filters, pageToken and pageSize have defaults: Personal scope, null
 * filters and token, and a page size of 20.
 */
data class PointsV35UsageDetailParams(
    val detailType: PointsV35UsageDetailType,
    val startTimestampSeconds: Long,
    val endTimestampSeconds: Long,
    val scope: PointsV35UsageScope = PointsV35UsageScope.Personal,
    val entityId: String,
    val entityType: PointsV35EntityType,
    val category: PointsV35UsageCategory? = null,
    val bizType: PointsV35BizType? = null,
    val pageToken: String? = null,
    val pageSize: Int = 20,
)
