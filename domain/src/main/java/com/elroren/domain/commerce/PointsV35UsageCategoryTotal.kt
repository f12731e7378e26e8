/*
 * Pairs a usage category with its Double total, both required.
 */
package com.elroren.domain.commerce

data class PointsV35UsageCategoryTotal(
    val category: PointsV35UsageCategory,
    val total: Double,
)
