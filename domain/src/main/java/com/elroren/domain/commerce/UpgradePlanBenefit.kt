/*
 * Describes one plan benefit by its type, numeric level and capacity.
 */
package com.elroren.domain.commerce

data class UpgradePlanBenefit(
    val benefitType: UpgradeBenefitType,
    val level: Int,
    val capacity: UpgradeBenefitCapacity,
)
