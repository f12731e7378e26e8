/*
 * Parameters for one page request, defaulting to all types, all statuses, page 1 and 20 items per
 * page.
 */
package com.elroren.domain.commerce

data class PointsV35AcquisitionPageParams(
    val type: PointsV35AcquisitionType = PointsV35AcquisitionType.All,
    val status: PointsV35AcquisitionStatusFilter = PointsV35AcquisitionStatusFilter.All,
    val page: Int = 1,
    val pageSize: Int = 20,
    val accumulatedItems: List<PointsV35AcquisitionItem> = emptyList(),
    val nowEpochSeconds: Long? = null,
)
