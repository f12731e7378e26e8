/*
 * Pairs one usage category with its credit total as a Double.
 */
package com.elroren.domain.commerce

data class CreditUsageCategoryTotal(
    val category: CreditUsageCategory,
    val total: Double
)
