/*
 * Collects a Boolean flow and, for each true value, calls loadMoreHistory to load more deploy
 * history. It passes along the scope, access, paging state, request generation, repository and
 * project id it holds.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import com.elroren.domain.coding.CodingDeployAccess
import com.elroren.domain.coding.CodingDeployRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class HistoryPagingCollector(
    private val scope: CoroutineScope,
    private val deployAccess: MutableState<CodingDeployAccess?>,
    private val historyPagingState: MutableState<CodingDeployHistoryPagingState>,
    private val historyRequestGeneration: MutableState<Int>,
    private val repository: CodingDeployRepository,
    private val projectId: String?
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // False values are ignored. Each true value, including a repeated one, triggers another
        // call.
        if (!value) return
        loadMoreHistory(scope, deployAccess, historyPagingState, historyRequestGeneration, repository, projectId)
    }
}
