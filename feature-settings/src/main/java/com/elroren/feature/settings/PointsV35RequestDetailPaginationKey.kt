/*
 * Holds one request-detail entry's display fields, plus an optional consume time in epoch seconds.
 */
package com.elroren.feature.settings

data class PointsV35RequestDetailPaginationKey(
    val consumeAtEpochSeconds: Long?,
    val description: String,
    val bizScene: String,
    val copyInfo: String,
    val changeAmount: String,
    val refundAmount: String,
)
