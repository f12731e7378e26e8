/*
 * Turns an untyped stream of subscription snapshots into nullable membership levels and forwards
 * exactly one level downstream for each upstream value.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CommerceSubscriptionSnapshot
import kotlinx.coroutines.flow.FlowCollector

class InlinedMapLevelCollector(
    private val collector: FlowCollector<Int?>,
    private val identity: CozeProductionOnboardingIdentity
) : kotlinx.coroutines.flow.FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Null is emitted when the value is null, belongs to another user, or has no detail; a
        // non-null value that is not a snapshot makes the cast throw.
        val level =
            (value as CommerceSubscriptionSnapshot?)
                ?.takeIf { snapshot -> snapshot.scope.userId == identity.userId }
                ?.subscriptionDetail
                ?.currentLevel
        collector.emit(level)
    }

}
