package com.elroren.domain.commerce

/**
 * One row of the entity usage list. Amounts are strings that default to "0"; an inactive entity
 * counts as deleted.
 */
data class PointsV35EntityUsageItem(
    val entityId: String = "",
    val entityType: PointsV35EntityType = PointsV35EntityType.Unknown,
    val name: String = "",
    val iconUrl: String = "",
    val entityStatus: PointsV35EntityStatus = PointsV35EntityStatus.Unknown,
    val bizType: PointsV35BizType = PointsV35BizType.Unknown,
    val category: PointsV35UsageCategory = PointsV35UsageCategory.Unknown,
    val categoryProvided: Boolean = false,
    val changeAmount: String = "0",
    val refundAmount: String = "0",
    val lastUpdatedAtEpochSeconds: Long? = null,
    val detailType: PointsV35UsageDetailType = PointsV35UsageDetailType.None,
) {
    val isDeleted: Boolean
        get() = entityStatus == PointsV35EntityStatus.Inactive
}
