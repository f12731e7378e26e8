/*
 * Turns each committed upgrade-refund decision into its request generation and passes only that
 * Long downstream.
 */
package com.elroren.launcher

import com.elroren.feature.subscription.UpgradeRefundDecisionEffect
import kotlinx.coroutines.flow.FlowCollector

class DecisionRequestGenerationMapper<T>(
  private val downstream: FlowCollector<Long>,
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // Any value that is not a DecisionCommitted throws ClassCastException here, so a type filter
    // must run before this mapper.
    val decisionCommitted = value as UpgradeRefundDecisionEffect.DecisionCommitted
    downstream.emit(decisionCommitted.requestGeneration)
  }
}
