/*
 * Passes each home conversation snapshot to the view model with the scope and epoch current when
 * it arrives, unless it is an empty first snapshot or no scope is set.
 */
package com.elroren.feature.home

import com.elroren.domain.conversation.HomeConversationSnapshot
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.FlowCollector

internal class HomeViewModelSnapshotCollector(
    private val receivedInitialSnapshot: AtomicBoolean,
    private val viewModel: HomeViewModel,
) : FlowCollector<HomeConversationSnapshot> {
    override suspend fun emit(snapshot: HomeConversationSnapshot) {
        // Only the first snapshot is checked for emptiness, so a later empty snapshot still
        // reaches the view model.
        if (!receivedInitialSnapshot.get()) {
            receivedInitialSnapshot.set(true)
            if (snapshot.isEmpty) return
        }

        // Without a current scope the snapshot is dropped, not kept for later.
        val scope = viewModel.currentScope ?: return
        val scopeEpoch = viewModel.scopeEpoch
        viewModel.applyHomeConversationSnapshot(snapshot, scope, scopeEpoch)
    }
}
