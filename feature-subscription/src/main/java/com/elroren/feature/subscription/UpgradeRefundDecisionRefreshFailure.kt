/*
 * Records a failed refresh: the source, the decision, the thrown error, and the account and
 * request generations of the attempt.
 */
package com.elroren.feature.subscription

import com.elroren.domain.commerce.UpgradeRefundDecision
import com.elroren.domain.commerce.UpgradeRefundDecisionSource

data class UpgradeRefundDecisionRefreshFailure(
    val source: UpgradeRefundDecisionSource,
    val decision: UpgradeRefundDecision,
    val accountGeneration: Long,
    val requestGeneration: Long,
    val error: Throwable,
)
