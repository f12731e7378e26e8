/*
 * Callback through which refund decision refresh failures are reported.
 */
package com.elroren.feature.subscription

interface UpgradeRefundDecisionDiagnostics {
    fun reportRefreshFailure(failure: UpgradeRefundDecisionRefreshFailure)
}
