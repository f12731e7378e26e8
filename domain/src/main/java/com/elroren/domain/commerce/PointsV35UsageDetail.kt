/*
 * Sealed set of usage-detail results; an exhaustive when over it must cover all four variants.
 */
package com.elroren.domain.commerce

sealed interface PointsV35UsageDetail {
    /**
     * Page of request items plus an unattributed amount kept as a string.
     */
    data class RequestDetails(
        val page: PointsV35TokenPage<PointsV35RequestDetailItem>,
        val unattributedChangeAmount: String = "0",
    ) : PointsV35UsageDetail

    data class ResourceDistribution(
        val items: List<PointsV35ResourceUsageItem>,
    ) : PointsV35UsageDetail

    data class DailyReport(
        val items: List<PointsV35DailyUsageItem>,
    ) : PointsV35UsageDetail

    data object None : PointsV35UsageDetail
}
