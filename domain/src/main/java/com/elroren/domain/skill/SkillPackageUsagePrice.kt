/*
 * Pairs a description with its price text, and both strings are required.
 */
package com.elroren.domain.skill

data class SkillPackageUsagePrice(
    val description: String,
    val priceText: String,
)
