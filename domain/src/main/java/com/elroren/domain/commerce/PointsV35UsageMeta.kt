/*
 * Holds the metadata for usage views: category options with readable labels, an optional
 * request-detail time range and a fallback flag.
 */
package com.elroren.domain.commerce

data class PointsV35UsageMeta(
    val categoryOptions: List<PointsV35UsageCategoryOption>,
    val requestDetailTimeRange: PointsV35RequestDetailTimeRangeMeta? = null,
    val isFallback: Boolean = false,
    val categoryLabels: Map<PointsV35UsageCategory, String> = emptyMap(),
)
