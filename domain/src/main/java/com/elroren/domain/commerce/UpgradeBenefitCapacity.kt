/*
 * Describes upgrade benefit availability as a limited total, unlimited, or forbidden.
 */
package com.elroren.domain.commerce

sealed interface UpgradeBenefitCapacity {
    data class Limited(val total: Double) : UpgradeBenefitCapacity
    data object Unlimited : UpgradeBenefitCapacity
    data object Forbidden : UpgradeBenefitCapacity
}
