/*
 * Child usage entry whose changeAmount is a string defaulting to "0".
 */
package com.elroren.domain.commerce

data class PointsV35ResourceUsageSubItem(
    val resourceId: String = "",
    val name: String = "",
    val iconUrl: String = "",
    val changeAmount: String = "0",
)
