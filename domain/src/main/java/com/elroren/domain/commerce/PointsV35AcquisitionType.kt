/*
 * Enumerates points acquisition types, with All listed before five specific kinds.
 */
package com.elroren.domain.commerce

enum class PointsV35AcquisitionType {
    All,
    Plan,
    TopUp,
    Gift,
    Refund,
    SystemGrant,
}
