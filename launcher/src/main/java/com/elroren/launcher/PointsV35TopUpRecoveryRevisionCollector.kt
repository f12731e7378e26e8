/*
 * Maps each app recovery state to a revision holding its foreground entry and recovery wave, and
 * emits it downstream at once with no filtering or deduplication.
 */
package com.elroren.launcher

import com.elroren.runtime.appstate.CozeAppRecoveryState
import kotlinx.coroutines.flow.FlowCollector

internal class PointsV35TopUpRecoveryRevisionCollector(
    private val downstream: FlowCollector<PointsV35TopUpRecoveryRevision>
) : FlowCollector<CozeAppRecoveryState> {
    override suspend fun emit(value: CozeAppRecoveryState) {
        downstream.emit(
            PointsV35TopUpRecoveryRevision(
                foregroundEntry = value.foregroundEntry,
                recoveryWave = value.recoveryWave
            )
        )
    }
}
