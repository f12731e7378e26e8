/*
 * Turns a flow of nullable subscription snapshots into a flow of commerce revisions; each collect
 * collects the source anew through the snapshot collector.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CommerceSubscriptionSnapshot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PointsV35TopUpCommerceRevisionFlow(
    private val source: Flow<CommerceSubscriptionSnapshot?>
) : Flow<PointsV35TopUpCommerceRevision> {
    override suspend fun collect(collector: FlowCollector<PointsV35TopUpCommerceRevision>) {
        source.collect(
            PointsV35TopUpCommerceRevisionCollector(downstream = collector)
        )
    }
}
