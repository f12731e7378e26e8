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

/**
 * load for content that holds no state of its own: each value is read as given and each change
 * goes out through its callback.
 */
internal fun CoroutineScope.loadCodingDeployPage(
    repository: CodingDeployRepository,
    projectId: String,
    deployAccess: CodingDeployAccess,
    creationState: CodingDeployCreationState,
    entryCommitHash: String,
    historyPagingState: CodingDeployHistoryPagingState,
    historyRequestGeneration: Int,
    entryDeployHandled: Boolean,
    onDeployAccessChange: (CodingDeployAccess) -> Unit,
    onCreationStateChange: (CodingDeployCreationState) -> Unit,
    onHistoryPagingStateChange: (CodingDeployHistoryPagingState) -> Unit,
    onEntryDeployHandledChange: (Boolean) -> Unit,
    onEntryDeploySheetOpened: () -> Unit,
    onHistoryRequestGenerationChange: (Int) -> Unit,
    onDeploySheetOpenChange: (Boolean) -> Unit,
) = load(
    coroutineScope = this,
    deployAccess = CallbackState<CodingDeployAccess?>(deployAccess) { access -> access?.let(onDeployAccessChange) },
    historyRequestGeneration = CallbackState(historyRequestGeneration, onHistoryRequestGenerationChange),
    repository = repository,
    projectId = projectId,
    creationState = CallbackState(creationState, onCreationStateChange),
    entryCommitHash = entryCommitHash,
    onEntryDeploySheetOpened = onEntryDeploySheetOpened,
    historyPagingState = CallbackState(historyPagingState, onHistoryPagingStateChange),
    entryDeployHandled = CallbackState(entryDeployHandled, onEntryDeployHandledChange),
    deploySheetOpen = CallbackState(false, onDeploySheetOpenChange),
)
