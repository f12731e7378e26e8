/*
 * Defines the closed set of inputs for the upgrade refund decision flow: only Present carries
 * data, a context, while the other six are payload-free singletons.
 */
package com.elroren.feature.subscription

import com.elroren.domain.commerce.UpgradeRefundDecisionContext

/**
 * Because the interface is sealed, a when over these intents can be exhaustive with no else
 * branch.
 */
sealed interface UpgradeRefundDecisionIntent {
    data class Present(val context: UpgradeRefundDecisionContext) : UpgradeRefundDecisionIntent
    data object Retain : UpgradeRefundDecisionIntent
    data object RequestRefund : UpgradeRefundDecisionIntent
    data object ConfirmRefund : UpgradeRefundDecisionIntent
    data object Close : UpgradeRefundDecisionIntent
    data object AccountChanged : UpgradeRefundDecisionIntent
    data object AcknowledgeRetained : UpgradeRefundDecisionIntent
}
