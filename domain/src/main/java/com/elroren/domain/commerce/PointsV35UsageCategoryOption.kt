/*
 * Pairs one usage category with its label string, both required.
 */
package com.elroren.domain.commerce

data class PointsV35UsageCategoryOption(
    val category: PointsV35UsageCategory,
    val label: String,
)
