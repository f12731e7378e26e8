/*
 * Holds one purchasable option: capacity as a number and as display text, allowed user levels,
 * period with its length, and price. Only recommended has a default, false.
 */
package com.elroren.domain.commerce

data class StorageExpansionSku(
    val goodsId: String,
    val benefitIds: Set<String>,
    val capacityGb: Double,
    val displayCapacity: String,
    val availableUserLevels: Set<Int>,
    val period: StorageExpansionPeriod,
    val periodLength: Int,
    val price: StorageExpansionPrice,
    val recommended: Boolean = false,
)
