/*
 * Composite key for entity usage pagination; data-class equality requires entityId, entityType,
 * bizType and category all to match.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.PointsV35BizType
import com.elroren.domain.commerce.PointsV35EntityType
import com.elroren.domain.commerce.PointsV35UsageCategory

internal data class PointsV35EntityUsagePaginationKey(
    val entityId: String,
    val entityType: PointsV35EntityType,
    val bizType: PointsV35BizType,
    val category: PointsV35UsageCategory,
)
