/*
 * Wraps a call to loadMoreHistory in a no-argument function object. It holds the scope, the access
 * state, the paging state, the request generation counter, the repository and the project id, and
 * forwards them by position on each invoke.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import com.elroren.domain.coding.CodingDeployAccess
import com.elroren.domain.coding.CodingDeployRepository
import kotlinx.coroutines.CoroutineScope

private class LoadMoreHistoryAction(
    private val scope: CoroutineScope,
    private val deployAccess: MutableState<CodingDeployAccess?>,
    private val historyPagingState: MutableState<CodingDeployHistoryPagingState>,
    private val historyRequestGeneration: MutableState<Int>,
    private val repository: CodingDeployRepository,
    private val projectId: String,
) : () -> Unit {
    override fun invoke() {
        // Nothing in this class guards against repeats. Each invoke forwards a call, even if an
        // earlier one has not finished.
        loadMoreHistory(
            scope,
            deployAccess,
            historyPagingState,
            historyRequestGeneration,
            repository,
            projectId,
        )
    }
}
