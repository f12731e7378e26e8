/*
 * Resumes a paused production deploy with the same flow as pausing, except that no tracking event
 * is sent. On success, it clears the selected env, shows a success toast and reloads the screen
 * state through load. On failure, it shows the error message or a fixed fallback. The busy flag is
 * cleared at the end in both cases.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState

import com.elroren.domain.coding.CodingDeployAccess
import com.elroren.domain.coding.CodingDeployRepository
import com.elroren.domain.coding.CodingProductionEnv
import com.elroren.ui.components.toast.CozeToastManager

import kotlinx.coroutines.CoroutineScope

private suspend fun resumeService(
    repository: CodingDeployRepository,
    projectId: String,
    env: CodingProductionEnv,
    selectedProduction: MutableState<CodingProductionEnv?>,
    scope: CoroutineScope,
    deployAccess: MutableState<CodingDeployAccess?>,
    historyRequestGeneration: MutableState<Int>,
    creationState: MutableState<CodingDeployCreationState>,
    entryCommitHash: String,
    onEntryDeploySheetOpened: () -> Unit,
    historyPagingState: MutableState<CodingDeployHistoryPagingState>,
    entryDeployHandled: MutableState<Boolean>,
    deploySheetOpen: MutableState<Boolean>,
    actionRunning: MutableState<Boolean>,
) {
    // The repository call returns a Result, so failures arrive in onFailure rather than as a
    // thrown exception here.
    repository.resumeService(projectId, env.record.id)
        .onSuccess {
            selectedProduction.value = null
            CozeToastManager.showSuccess("已恢复服务")
            // Reloading after the resume lets the screen pick up the env's new status from the
            // repository rather than patching it locally.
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
            )
        }
        .onFailure { CozeToastManager.showError(it.message ?: "恢复服务失败") }
    // Clearing actionRunning is unconditional, which ends the busy period the caller started.
    actionRunning.value = false
}
