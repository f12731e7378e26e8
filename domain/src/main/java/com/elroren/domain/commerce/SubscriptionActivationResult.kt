/*
 * Pairs an activation status with an optional upgrade refund candidate and an optional activation
 * record, both null by default.
 */
package com.elroren.domain.commerce

data class SubscriptionActivationResult(
    val status: SubscriptionActivationStatus,
    val upgradeRefundDecisionCandidate: UpgradeRefundDecisionCandidate? = null,
    val record: SubscriptionActivationRecord? = null,
)
