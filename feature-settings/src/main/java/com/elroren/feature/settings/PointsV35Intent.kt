/*
 * Defines the closed set of user actions for the points screen as a sealed interface, so a `when`
 * over it can be exhaustive; data objects stand for actions without arguments, and data classes
 * carry the chosen tab, range, dimension, filter or item.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.PointsV35AcquisitionItem
import com.elroren.domain.commerce.PointsV35AcquisitionStatusFilter
import com.elroren.domain.commerce.PointsV35AcquisitionType
import com.elroren.domain.commerce.PointsV35UsageCategory

sealed interface PointsV35Intent {
    data class SelectTab(val tab: PointsV35Tab) : PointsV35Intent
    data object ToggleUsageScope : PointsV35Intent
    /**
     * customRange defaults to null, so a preset range can be sent without dates.
     */
    data class SelectUsageRange(
        val range: UsageTimeRange,
        val customRange: UsageDateRange? = null,
    ) : PointsV35Intent

    data class SelectUsageDimension(val dimension: PointsV35UsageDimension) : PointsV35Intent
    data class SelectUsageCategory(val category: PointsV35UsageCategory?) : PointsV35Intent
    data class SelectAcquisitionStatus(val status: PointsV35AcquisitionStatusFilter) : PointsV35Intent
    data class SelectAcquisitionType(val type: PointsV35AcquisitionType) : PointsV35Intent
    data class SelectAcquisition(val item: PointsV35AcquisitionItem?) : PointsV35Intent
    data object LoadMore : PointsV35Intent
    data object Retry : PointsV35Intent
}
