/*
 * Adapts each commerce subscription snapshot into a revision value and passes it straight to the
 * downstream collector.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CommerceSubscriptionSnapshot
import kotlinx.coroutines.flow.FlowCollector

internal class PointsV35TopUpCommerceRevisionCollector(
    private val downstream: FlowCollector<PointsV35TopUpCommerceRevision>
) : FlowCollector<CommerceSubscriptionSnapshot?> {
    override suspend fun emit(value: CommerceSubscriptionSnapshot?) {
        downstream.emit(
            PointsV35TopUpCommerceRevision(
                scope = value?.scope,
                detailRevision = value?.detailRevision ?: -1L
            )
        )
    }
}
