/*
 * Identifies one summary load by its key and sequence number.
 */
package com.elroren.feature.settings

data class PointsUsageSummaryRequest(
    val key: PointsUsageRequestKey,
    val sequence: Long,
)
