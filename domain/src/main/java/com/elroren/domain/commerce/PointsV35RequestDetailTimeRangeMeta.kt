/*
 * Timestamp bounds for request detail ranges, plus an optional maximum span in days.
 */
package com.elroren.domain.commerce

data class PointsV35RequestDetailTimeRangeMeta(
    val minTimestampSeconds: Long,
    val maxTimestampSeconds: Long,
    val maxRangeDays: Int? = null,
)
