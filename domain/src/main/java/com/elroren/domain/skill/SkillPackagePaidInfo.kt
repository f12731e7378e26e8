/*
 * Both fields have defaults, so a no-argument call gives empty text and no usage prices.
 */
package com.elroren.domain.skill

data class SkillPackagePaidInfo(
    val subscriptionPriceText: String = "",
    val usagePrices: List<SkillPackageUsagePrice> = emptyList(),
)
