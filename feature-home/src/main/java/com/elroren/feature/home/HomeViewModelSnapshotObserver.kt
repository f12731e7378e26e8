/*
 * Collects the repository's home conversation snapshot flow with a HomeViewModelSnapshotCollector,
 * suspending until that flow completes.
 */
package com.elroren.feature.home

import com.elroren.domain.conversation.HomeConversationRepository
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope

internal class HomeViewModelSnapshotObserver(
    private val repository: HomeConversationRepository,
    private val viewModel: HomeViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // A new flag per invocation means each fresh collection skips its own empty first snapshot
        // again.
        val receivedInitialSnapshot = AtomicBoolean(false)

        repository.observeHomeConversationSnapshot().collect(
            HomeViewModelSnapshotCollector(receivedInitialSnapshot, viewModel)
        )
    }
}
