/*
 * Describes one points acquisition record: its balance source, optional type, status, display text
 * and optional time window.
 */
package com.elroren.domain.commerce

/**
 * The total and remaining amounts are strings defaulting to "0", and the start and expiry times
 * are in epoch seconds.
 */
data class PointsV35AcquisitionItem(
    val key: String,
    val source: PointsV35BalanceSource,
    val type: PointsV35AcquisitionType?,
    val status: PointsV35AcquisitionStatus,
    val title: String = "",
    val showName: String = "",
    val total: String = "0",
    val remaining: String = "0",
    val startedAtEpochSeconds: Long? = null,
    val expiredAtEpochSeconds: Long? = null,
    val id: String? = null,
    val minAvailableUserLevel: Int? = null,
)
