/*
 * Tracker that ignores every upgrade refund decision event it receives.
 */
package com.elroren.feature.subscription

object NoOpUpgradeRefundDecisionTracker : UpgradeRefundDecisionTracker {
    override suspend fun track(event: UpgradeRefundDecisionEvent) = Unit
}
