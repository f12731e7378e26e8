/*
 * Forwards an entry-point deploy load to load with the same states and callbacks. It differs from
 * LoadDeployAction in passing refreshAccess as false explicitly.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import com.elroren.domain.coding.CodingDeployAccess
import com.elroren.domain.coding.CodingDeployRepository
import kotlinx.coroutines.CoroutineScope

private fun loadEntryDeploy(
    scope: CoroutineScope,
    deployAccess: MutableState<CodingDeployAccess?>,
    historyRequestGeneration: MutableState<Int>,
    repository: CodingDeployRepository,
    projectId: String,
    creationState: MutableState<CodingDeployCreationState>,
    entryCommitHash: String,
    onEntryDeploySheetOpened: () -> Unit,
    historyPagingState: MutableState<CodingDeployHistoryPagingState>,
    entryDeployHandled: MutableState<Boolean>,
    deploySheetOpen: MutableState<Boolean>,
) {
    // Named arguments tie each value to its parameter, so the parameter order here need not match
    // load's. This wrapper reads and writes none of the states itself; every change to them
    // happens inside load.
    load(
        coroutineScope = scope,
        deployAccess = deployAccess,
        historyRequestGeneration = historyRequestGeneration,
        repository = repository,
        projectId = projectId,
        creationState = creationState,
        entryCommitHash = entryCommitHash,
        onEntryDeploySheetOpened = onEntryDeploySheetOpened,
        historyPagingState = historyPagingState,
        entryDeployHandled = entryDeployHandled,
        deploySheetOpen = deploySheetOpen,
        refreshAccess = false,
    )
}
