/*
 * Keeps the totals as strings; totalRemainAmount is null by default and items default to an empty
 * list.
 */
package com.elroren.domain.commerce

data class CreditBalanceSummary(
    val totalBalance: String,
    val totalRemain: String,
    val totalRemainAmount: CreditBalanceAmount? = null,
    val items: List<CreditBalanceItem> = emptyList(),
)
