/*
 * Forwards each stability identity snapshot to the CozeStability client, and abandons coordinator
 * actions whenever the snapshot's account generation differs from the one kept in the shared ref.
 */
package com.elroren.launcher

import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityActionCoordinator
import com.elroren.runtime.stability.StabilityIdentitySnapshot
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

private class IdentifySnapshotCollector(
    private val identifiedAccountGeneration: Ref.ObjectRef<Long?>,
    private val actionCoordinator: StabilityActionCoordinator?,
    private val client: CozeStability
) : FlowCollector<StabilityIdentitySnapshot> {

    override suspend fun emit(value: StabilityIdentitySnapshot) {
        // Example: the ref holds 3 and the snapshot carries 4, so actions are abandoned for 4 and
        // 4 is stored; a later 4 skips this block.
        if (identifiedAccountGeneration.element != value.accountGeneration) {
            actionCoordinator?.abandonForAccountChange(value.accountGeneration)
            identifiedAccountGeneration.element = value.accountGeneration
        }
        // Runs for every snapshot, whether or not the generation changed.
        client.identify(value)
    }
}
