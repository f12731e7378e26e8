/*
 * Declares submitting a refund or retain choice for a lower subscription, with success or failure
 * returned as a Result.
 */
package com.elroren.domain.commerce

interface UpgradeRefundDecisionRepository {
    suspend fun submitUpgradeRefundDecision(
        lowerSubscriptionId: String,
        decision: UpgradeRefundDecision,
    ): Result<Unit>
}
