/*
 * Exposes the app recovery state flow as a flow of recovery revisions; each collect collects the
 * source anew and routes every state through the recovery collector.
 */
package com.elroren.launcher

import com.elroren.runtime.appstate.CozeAppRecoveryState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PointsV35TopUpRecoveryRevisionFlow(
    private val source: Flow<CozeAppRecoveryState>
) : Flow<PointsV35TopUpRecoveryRevision> {
    override suspend fun collect(collector: FlowCollector<PointsV35TopUpRecoveryRevision>) {
        source.collect(
            PointsV35TopUpRecoveryRevisionCollector(downstream = collector)
        )
    }
}
