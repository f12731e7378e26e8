/*
 * Forwards only DecisionCommitted effects and drops every other value, so collectors after it can
 * cast without failing.
 */
package com.elroren.launcher

import com.elroren.feature.subscription.UpgradeRefundDecisionEffect
import kotlinx.coroutines.flow.FlowCollector

class UpgradeRefundDecisionTypeFilter<T>(
  private val downstream: FlowCollector<T>,
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    if (value is UpgradeRefundDecisionEffect.DecisionCommitted) {
      downstream.emit(value)
    }
  }
}
