/*
 * Pauses one production deploy through the repository and reports the result to the user. On
 * success, it sends a "pause_success" tracking event, clears the selected production env, shows a
 * success toast and reloads the deploy screen through load, passing the same shared states. On
 * failure, it shows the error's message, or a fixed fallback text when the message is null. The
 * function only ever sets actionRunning back to false, so a caller is expected to set it to true
 * before launching this.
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

internal suspend fun pauseService(
    repository: CodingDeployRepository,
    projectId: String,
    env: CodingProductionEnv,
    productTrackingReporterState: State<CodingProductTrackingReporter>,
    page: CodingDeployPage?,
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
    // The deploy is identified by the record id of the env's record, and the same id is reported
    // as deployId in the tracking event.
    repository.pauseService(projectId, env.record.id)
        .onSuccess {
            // The tracking event is sent only on success. projectType is null when no page has
            // been loaded yet.
            productTrackingReporterState.value.safeReport(
                codingWorkSpaceActionEvent(
                    action = "pause_success",
                    component = "deploy_status_card",
                    projectId = projectId,
                    projectType = page?.projectType,
                    deployId = env.record.id,
                )
            )
            selectedProduction.value = null
            CozeToastManager.showSuccess("已暂停服务")
            // load gets the screen's scope and every piece of shared state, so the refreshed
            // access, history paging and sheet flags all land in the states the screen already
            // holds.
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
        .onFailure { CozeToastManager.showError(it.message ?: "暂停服务失败") }
    // This runs after both the success and failure branches, so the busy flag is released whatever
    // the outcome; without it no further action could start.
    actionRunning.value = false
}
