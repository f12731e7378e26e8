/*
 * Wraps an integer benefit code; value equality lets it key the header lookup maps.
 */
package com.elroren.domain.commerce

data class UpgradeBenefitType(
    val value: Int,
)
