/*
 * Pairs a context and a decision with the account and request generation counters that the
 * presentation and failure types also carry.
 */
package com.elroren.feature.subscription

import com.elroren.domain.commerce.UpgradeRefundDecision
import com.elroren.domain.commerce.UpgradeRefundDecisionContext

data class UpgradeRefundDecisionRefreshRequest(
    val context: UpgradeRefundDecisionContext,
    val decision: UpgradeRefundDecision,
    val accountGeneration: Long,
    val requestGeneration: Long,
)
