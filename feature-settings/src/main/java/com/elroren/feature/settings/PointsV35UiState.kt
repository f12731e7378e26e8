/*
 * Holds the immutable state of a points settings screen: the account, the selected tab, the usage
 * and acquisition filters, and for each data section its loaded value with loading or error flags.
 * Permissions are not stored but recomputed on every read from the account and the usage scope, so
 * a copy that changes either one changes them too.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.PointsV35AccountContext
import com.elroren.domain.commerce.PointsV35AcquisitionItem
import com.elroren.domain.commerce.PointsV35AcquisitionMeta
import com.elroren.domain.commerce.PointsV35AcquisitionStatusFilter
import com.elroren.domain.commerce.PointsV35AcquisitionType
import com.elroren.domain.commerce.PointsV35AdminUsageItem
import com.elroren.domain.commerce.PointsV35Balance
import com.elroren.domain.commerce.PointsV35EntityUsageItem
import com.elroren.domain.commerce.PointsV35UsageCategory
import com.elroren.domain.commerce.PointsV35UsageMeta
import com.elroren.domain.commerce.PointsV35UsageScope
import com.elroren.domain.commerce.PointsV35UsageSummary

/**
 * Only account, activeTab and customUsageRange lack defaults, so callers must supply them; the
 * balance starts as loading, while the usage summary starts idle.
 */
data class PointsV35UiState(
    val account: PointsV35AccountContext,
    val activeTab: PointsV35Tab,
    val usageScope: PointsV35UsageScope = PointsV35UsageScope.Personal,
    val usageDimension: PointsV35UsageDimension = PointsV35UsageDimension.Project,
    val usageRange: UsageTimeRange = UsageTimeRange.Last3Days,
    val customUsageRange: UsageDateRange,
    val usageCategory: PointsV35UsageCategory? = null,
    val acquisitionType: PointsV35AcquisitionType = PointsV35AcquisitionType.All,
    val acquisitionStatus: PointsV35AcquisitionStatusFilter = PointsV35AcquisitionStatusFilter.All,
    val balance: PointsV35Balance? = null,
    val balanceLoading: Boolean = true,
    val balanceError: Boolean = false,
        val usageSummary: PointsV35UsageSummary? = null,
        val usageMeta: PointsV35UsageMeta? = null,
        val usageSummaryLoading: Boolean = false,
        val entityUsage: PointsV35ListState<PointsV35EntityUsageItem> = PointsV35ListState(),
        val adminUsage: PointsV35ListState<PointsV35AdminUsageItem> = PointsV35ListState(),
    val acquisitionMeta: PointsV35AcquisitionMeta? = null,
    val acquisitions: PointsV35ListState<PointsV35AcquisitionItem> = PointsV35ListState(),
    val selectedAcquisition: PointsV35AcquisitionItem? = null,
    /** Whether the user has picked the usage view (a usage range or the usage tab). */
    val usageSelected: Boolean = false,
) {
    val permissions: PointsV35Permissions get() = pointsV35Permissions(account, usageScope)

    /**
     * True only when acquisition is allowed and the scope is Personal; for example, moving
     * usageScope away from Personal hides the main tabs even when acquisition is permitted.
     */
    val showMainTabs: Boolean
        get() = permissions.showAcquisition && usageScope == PointsV35UsageScope.Personal
}
