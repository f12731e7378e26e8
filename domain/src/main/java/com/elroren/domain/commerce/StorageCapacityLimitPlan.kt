/*
 * Pairs a whole-number level with a capacity held as a Double.
 */
package com.elroren.domain.commerce

data class StorageCapacityLimitPlan(
    val level: Int,
    val capacity: Double,
)
