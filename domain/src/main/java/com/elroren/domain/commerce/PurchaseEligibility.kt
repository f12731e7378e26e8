/*
 * Purchase eligibility result: eligible, ineligible with a text reason, or undetermined.
 */
package com.elroren.domain.commerce

sealed interface PurchaseEligibility {
    data object Eligible : PurchaseEligibility
    data class Ineligible(val reason: String) : PurchaseEligibility
    data object Unknown : PurchaseEligibility
}
