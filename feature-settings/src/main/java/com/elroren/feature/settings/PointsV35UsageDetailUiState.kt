/*
 * Holds one snapshot of the usage detail screen. selectedRange defaults to launchParams' timeRange
 * passed through toUsageTimeRange, which works because a Kotlin default may read an earlier
 * parameter. loading starts true.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.PointsV35UsageDetail

data class PointsV35UsageDetailUiState(
    val launchParams: PointsV35UsageDetailLaunchParams,
    val selectedRange: UsageTimeRange = launchParams.timeRange.toUsageTimeRange(),
    val customRange: UsageDateRange,
    val totalUsage: String? = null,
    val effectiveRequestRange: UsageTimestampRange? = null,
    val requestDetailMinTimestampSeconds: Long? = null,
    val loading: Boolean = true,
    val loadingMore: Boolean = false,
    val errorMessage: String? = null,
    val detail: PointsV35UsageDetail = PointsV35UsageDetail.None,
)
