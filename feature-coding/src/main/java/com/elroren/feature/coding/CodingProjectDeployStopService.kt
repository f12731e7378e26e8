/*
 * Stops the running service of one production environment and reports the outcome to the user. On
 * success it sends a tracking event, closes the stop dialog, clears the selected production, shows
 * a success toast and calls load to refresh the deploy data. On failure it shows a toast with the
 * exception's message, or a fixed fallback text. The caller passes in the Compose state holders it
 * shares with the screen, and actionRunning is reset at the end for either outcome of the returned
 * result.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.elroren.domain.coding.CodingDeployAccess
import com.elroren.domain.coding.CodingDeployPage
import com.elroren.domain.coding.CodingDeployRepository
import com.elroren.domain.coding.CodingProductionEnv
import com.elroren.ui.components.toast.CozeToastManager

import kotlinx.coroutines.CoroutineScope

internal suspend fun codingProjectDeployStopService(
    repository: CodingDeployRepository,
    projectId: String,
    env: CodingProductionEnv,
    productTrackingReporterState: State<CodingProductTrackingReporter>,
    page: CodingDeployPage?,
    stopDialogOpen: MutableState<Boolean>,
    selectedProduction: MutableState<CodingProductionEnv?>,
    scope: CoroutineScope,
    deployAccess: MutableState<CodingDeployAccess?>,
    historyRequestGeneration: MutableState<Int>,
    creationState: MutableState<CodingDeployCreationState>,
    entryCommitHash: String?,
    onEntryDeploySheetOpened: () -> Unit,
    historyPagingState: MutableState<CodingDeployHistoryPagingState>,
    entryDeployHandled: MutableState<Boolean>,
    deploySheetOpen: MutableState<Boolean>,
    actionRunning: MutableState<Boolean>,
) {
    // The environment is identified by env.record.id, which is also the deployId reported in the
    // tracking event below.
    val result = repository.stopService(projectId, env.record.id)
    result.onSuccess {
        productTrackingReporterState.value.safeReport(
            codingWorkSpaceActionEvent(
                action = "terminate_success",
                component = "deploy_status_card",
                projectId = projectId,
                projectType = page?.projectType,
                deployId = env.record.id,
            ),
        )
        // Only a successful stop closes the dialog and clears the selection. On failure both keep
        // their current values.
        stopDialogOpen.value = false
        selectedProduction.value = null
        CozeToastManager.showSuccess("已停止服务")
        // Refreshes access, history paging and creation state with the same holders the screen
        // uses.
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
    // exceptionOrNull is non-null only for a failed result, so either the success block or this
    // toast runs, never both. A null message falls back to the fixed error text.
    result.exceptionOrNull()?.let { throwable ->
        CozeToastManager.showError(throwable.message ?: "停止服务失败")
    }
    // Runs after either branch, so the running flag is cleared whether the stop succeeded or
    // failed.
    actionRunning.value = false
}
