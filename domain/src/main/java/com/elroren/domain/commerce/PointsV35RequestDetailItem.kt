/*
 * One request detail row: amounts are kept as strings defaulting to zero, and the timestamp is
 * optional.
 */
package com.elroren.domain.commerce

data class PointsV35RequestDetailItem(
    val consumeAtEpochSeconds: Long? = null,
    val description: String = "",
    val bizScene: String = "",
    val copyInfo: String = "",
    val changeAmount: String = "0",
    val refundAmount: String = "0",
)
