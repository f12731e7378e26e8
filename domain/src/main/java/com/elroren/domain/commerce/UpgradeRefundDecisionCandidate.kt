/*
 * Holds a lower subscription eligible for a refund decision; its plan level and remaining days may
 * be null.
 */
package com.elroren.domain.commerce

data class UpgradeRefundDecisionCandidate(
    val lowerSubscriptionId: String,
    val lowerPlanLevel: Int?,
    val remainingDays: Double?,
)
