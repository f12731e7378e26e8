/*
 * Credit usage total, category totals and limit state, defaulting to empty.
 */
package com.elroren.domain.commerce

data class CreditUsageSummary(
    val total: Double = 0.0,
    val categories: List<CreditUsageCategoryTotal> = emptyList(),
    val limitText: String = "",
    val limitReached: Boolean = false,
)
