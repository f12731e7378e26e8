/*
 * Holds the screen state for one refund decision: its context, the current step, any in-flight
 * decision and error, and two generation counters.
 */
package com.elroren.feature.subscription

import com.elroren.domain.commerce.UpgradeRefundDecision
import com.elroren.domain.commerce.UpgradeRefundDecisionContext

data class UpgradeRefundDecisionPresentation(
    val context: UpgradeRefundDecisionContext,
    val step: UpgradeRefundDecisionStep = UpgradeRefundDecisionStep.UpgradeSuccess,
    val pendingDecision: UpgradeRefundDecision? = null,
    val errorMessage: String? = null,
    val accountGeneration: Long,
    val requestGeneration: Long,
) {
    /**
     * This value is derived, not stored: a non-null pendingDecision means submitting, so clearing
     * it ends submission.
     */
    val isSubmitting: Boolean
        get() = pendingDecision != null
}
