/*
 * Holds the starting state for the points screen, with a default for every field, and builds it
 * from nullable route strings.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.PointsV35AcquisitionStatusFilter

data class PointsV35LaunchParams(
    val activeTab: PointsV35Tab = PointsV35Tab.Usage,
    val acquisitionStatus: PointsV35AcquisitionStatusFilter = PointsV35AcquisitionStatusFilter.All,
    val openTopUp: Boolean = false,
    val taskId: String = "",
) {
    companion object {
        /**
         * openTopUp is true only for the exact string "true", so "TRUE", "1" or null give false; a
         * null taskId becomes an empty string, and surrounding whitespace is trimmed, e.g. " t1 "
         * gives "t1".
         */
        fun fromRoute(
            activeTab: String?,
            acquisitionStatus: String?,
            openTopUp: String?,
            taskId: String? = null,
        ): PointsV35LaunchParams = PointsV35LaunchParams(
            activeTab = PointsV35Tab.fromRoute(activeTab),
            acquisitionStatus = acquisitionStatusFromRoute(acquisitionStatus),
            openTopUp = openTopUp == "true",
            taskId = taskId.orEmpty().trim(),
        )
    }
}
