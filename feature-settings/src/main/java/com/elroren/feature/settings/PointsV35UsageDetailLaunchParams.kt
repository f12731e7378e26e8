/*
 * Carries the inputs for opening a usage detail view: the entity, its scope, a time window in
 * seconds together with its range, and which kind of detail to show.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.PointsV35BizType
import com.elroren.domain.commerce.PointsV35EntityType
import com.elroren.domain.commerce.PointsV35UsageCategory
import com.elroren.domain.commerce.PointsV35UsageDetailType
import com.elroren.domain.commerce.PointsV35UsageScope

/**
 * Category and bizType default to null, so callers that do not narrow the query can leave them
 * out.
 */
data class PointsV35UsageDetailLaunchParams(
    val entityId: String,
    val entityType: PointsV35EntityType,
    val entityName: String,
    val scope: PointsV35UsageScope,
    val startTimestampSeconds: Long,
    val endTimestampSeconds: Long,
    val timeRange: PointsV35TimeRange,
    val detailType: PointsV35UsageDetailType,
    val category: PointsV35UsageCategory? = null,
    val bizType: PointsV35BizType? = null,
)
