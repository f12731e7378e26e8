/*
 * Five lifecycle states an acquisition item can carry.
 */
package com.elroren.domain.commerce

enum class PointsV35AcquisitionStatus {
    Frozen,
    PendingUse,
    Expiring,
    Used,
    Expired,
}
