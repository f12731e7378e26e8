/*
 * Balance totals are held as strings defaulting to "0", plus an item list.
 */
package com.elroren.domain.commerce

data class PointsV35Balance(
    val totalBalance: String = "0",
    val totalRemain: String = "0",
    val items: List<PointsV35BalanceItem> = emptyList(),
)
