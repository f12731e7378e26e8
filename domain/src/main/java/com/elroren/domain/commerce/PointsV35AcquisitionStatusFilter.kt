/*
 * Status filter choices: the same five item states plus All.
 */
package com.elroren.domain.commerce

enum class PointsV35AcquisitionStatusFilter {
    All,
    Frozen,
    PendingUse,
    Expiring,
    Used,
    Expired,
}
