/*
 * Builds the starting screen state from the account, the launch parameters and a custom date
 * range, and maps acquisition status filters to their display labels.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.PointsV35AccountContext
import com.elroren.domain.commerce.PointsV35AcquisitionStatusFilter

internal fun createPointsV35InitialState(
    account: PointsV35AccountContext,
    launchParams: PointsV35LaunchParams,
    customUsageRange: UsageDateRange,
): PointsV35UiState {
    // The coerced launch tab decides which list starts out loading; for example, Usage marks
    // entityUsage as loading, sets usageSelected to true and leaves acquisitions not loading.
    val activeTab = account.coerceTab(launchParams.activeTab)
    return PointsV35UiState(
        account = account,
        activeTab = activeTab,
        usageSelected = activeTab == PointsV35Tab.Usage,
        customUsageRange = customUsageRange,
        acquisitionStatus = launchParams.acquisitionStatus,
        entityUsage = PointsV35ListState(loading = activeTab == PointsV35Tab.Usage),
        acquisitions = PointsV35ListState(loading = activeTab == PointsV35Tab.Acquisition),
    )
}

/**
 * Each filter value maps to one fixed display label.
 */
internal fun PointsV35AcquisitionStatusFilter.label(): String = when (this) {
    PointsV35AcquisitionStatusFilter.All -> "全部"
    PointsV35AcquisitionStatusFilter.Frozen -> "冻结中"
    PointsV35AcquisitionStatusFilter.PendingUse -> "待使用"
    PointsV35AcquisitionStatusFilter.Expiring -> "即将过期"
    PointsV35AcquisitionStatusFilter.Used -> "已用完"
    PointsV35AcquisitionStatusFilter.Expired -> "已过期"
}
