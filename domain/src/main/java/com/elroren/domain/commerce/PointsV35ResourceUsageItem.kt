/*
 * Holds one resource type's total, ratio and child entries, defaulting to zero or empty.
 */
package com.elroren.domain.commerce

data class PointsV35ResourceUsageItem(
    val type: PointsV35ResourceType,
    val total: Double = 0.0,
    val ratio: Double = 0.0,
    val children: List<PointsV35ResourceUsageSubItem> = emptyList(),
)
