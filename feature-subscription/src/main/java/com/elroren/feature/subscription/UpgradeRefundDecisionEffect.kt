/*
 * Outcomes of the refund decision flow: a decision being committed or a refund being submitted,
 * each tagged with its source and request generation.
 */
package com.elroren.feature.subscription

import com.elroren.domain.commerce.UpgradeRefundDecision
import com.elroren.domain.commerce.UpgradeRefundDecisionSource

sealed interface UpgradeRefundDecisionEffect {
    data class DecisionCommitted(
        val source: UpgradeRefundDecisionSource,
        val decision: UpgradeRefundDecision,
        val requestGeneration: Long,
    ) : UpgradeRefundDecisionEffect

    data class RefundSubmitted(
        val source: UpgradeRefundDecisionSource,
        val requestGeneration: Long,
    ) : UpgradeRefundDecisionEffect
}
