/*
 * A clamped range with a partial flag, no overlap with the allowed window, or missing range
 * metadata.
 */
package com.elroren.feature.settings

internal sealed interface PointsV35RequestDetailTimeRangeResolution {
    data class Ready(
        val range: UsageTimestampRange,
        val partial: Boolean,
    ) : PointsV35RequestDetailTimeRangeResolution

    data object Outside : PointsV35RequestDetailTimeRangeResolution

    data object Unavailable : PointsV35RequestDetailTimeRangeResolution
}
