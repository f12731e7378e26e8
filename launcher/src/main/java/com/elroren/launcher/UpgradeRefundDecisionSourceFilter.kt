/*
 * Passes on only committed upgrade-refund decisions whose source is subscription management and
 * drops all other sources without error.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.UpgradeRefundDecisionSource
import com.elroren.feature.subscription.UpgradeRefundDecisionEffect
import kotlinx.coroutines.flow.FlowCollector

class UpgradeRefundDecisionSourceFilter<T>(
  private val downstream: FlowCollector<T>,
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // A value of any other type throws ClassCastException here instead of being skipped.
    val decisionCommitted = value as UpgradeRefundDecisionEffect.DecisionCommitted
    if (decisionCommitted.source == UpgradeRefundDecisionSource.SubscriptionManagement) {
      // Forwards the original value unchanged, so the next collector still receives type T.
      downstream.emit(value)
    }
  }
}
