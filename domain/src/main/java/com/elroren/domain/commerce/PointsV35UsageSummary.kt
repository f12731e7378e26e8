/*
 * Carries usage totals: the overall total, lists per category and per entity type, and two other
 * named totals, each defaulting to zero or empty.
 */
package com.elroren.domain.commerce

data class PointsV35UsageSummary(
    val total: Double = 0.0,
    val categoryTotals: List<PointsV35UsageCategoryTotal> = emptyList(),
    val entityTotals: List<PointsV35EntityTypeTotal> = emptyList(),
    val cozeSpaceTotal: Double = 0.0,
    val vibeTotal: Double = 0.0,
)
