/*
 * Suspending sink that receives one UpgradeRefundDecisionEvent per track call.
 */
package com.elroren.feature.subscription

interface UpgradeRefundDecisionTracker {
    suspend fun track(event: UpgradeRefundDecisionEvent)
}
