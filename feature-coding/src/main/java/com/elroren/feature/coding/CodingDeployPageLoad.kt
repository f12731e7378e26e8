package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.coding.CodingDeployAccess
import com.elroren.domain.coding.CodingDeployRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Reloads the deploy page for the project owner. Each call takes a new history request generation,
 * so the reply of a superseded load is dropped by loadDeployPageRequest. With refreshAccess the
 * owner check is asked of the repository again; otherwise the current access decides. A silent
 * reload (showLoading false) keeps the shown page when it fails.
 */
internal fun load(
    coroutineScope: CoroutineScope,
    deployAccess: State<CodingDeployAccess?>,
    historyRequestGeneration: MutableState<Int>,
    repository: CodingDeployRepository,
    projectId: String?,
    creationState: MutableState<CodingDeployCreationState>,
    entryCommitHash: String?,
    onEntryDeploySheetOpened: () -> Unit,
    historyPagingState: MutableState<CodingDeployHistoryPagingState>,
    entryDeployHandled: MutableState<Boolean>,
    deploySheetOpen: MutableState<Boolean>,
    showLoading: Boolean = true,
    refreshAccess: Boolean = true,
) {
    if (projectId.isNullOrBlank()) return
    val generation = historyRequestGeneration.value + 1
    historyRequestGeneration.value = generation
    coroutineScope.launch {
        val access = if (refreshAccess) repository.getDeployAccess(projectId).getOrNull() else deployAccess.value
        if (access != CodingDeployAccess.Owner) return@launch
        loadDeployPageRequest(
            showLoading = showLoading,
            deployRepository = repository,
            projectId = projectId,
            creationState = creationState,
            requestGeneration = generation,
            entryCommitHash = entryCommitHash.orEmpty(),
            onEntryDeploySheetOpened = onEntryDeploySheetOpened,
            historyRequestGeneration = historyRequestGeneration,
            historyPagingState = historyPagingState,
            entryDeployHandled = entryDeployHandled,
            deploySheetOpen = deploySheetOpen,
        )
    }
}
