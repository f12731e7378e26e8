/*
 * Rolls a project back to an earlier deploy record. The public entry point guards with
 * actionRunning and launches the suspend worker in the given scope. The worker calls the
 * repository and, on success, receives the id of the new deploy. That id is reported in a
 * "rollback_success" event and handed to onOpenDeployDetail, after the pending rollback record is
 * cleared and a toast is shown. Failures show the error message or a fallback, and the busy flag
 * is cleared either way.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.elroren.domain.coding.CodingDeployAccess
import com.elroren.domain.coding.CodingDeployPage
import com.elroren.domain.coding.CodingDeployRecord
import com.elroren.domain.coding.CodingDeployRepository
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private suspend fun rollbackDeploy(
    repository: CodingDeployRepository,
    projectId: String,
    history: CodingDeployRecord,
    productTrackingReporterState: State<CodingProductTrackingReporter>,
    page: CodingDeployPage?,
    onOpenDeployDetail: (String) -> Unit,
    rollbackHistory: MutableState<CodingDeployRecord?>,
    actionRunning: MutableState<Boolean>,
) {
    // history.id names the record to roll back to. The success value is a different id, the one
    // for the newly created rollback deploy.
    repository.rollbackDeploy(projectId, history.id)
        .onSuccess { deployId ->
            productTrackingReporterState.value.safeReport(
                codingWorkSpaceActionEvent(
                    action = "rollback_success",
                    component = "deploy_status_card",
                    projectId = projectId,
                    projectType = page?.projectType,
                    deployId = deployId,
                )
            )
            // The pending rollback record is cleared before navigating, so it is no longer set
            // when the detail screen opens.
            rollbackHistory.value = null
            CozeToastManager.showSuccess("回滚任务已创建")
            // The new deploy id, not the source record's id, is what the detail screen receives.
            onOpenDeployDetail(deployId)
        }
        .onFailure { CozeToastManager.showError(it.message ?: "回滚部署失败") }
    // This is reached on both outcomes, which releases the guard set by the entry point.
    actionRunning.value = false
}

/** Starts the rollback of [rollback] in scope unless an action is already running. */
internal fun CodingProjectDeployScreen_rollbackDeploy(
    rollback: CodingDeployRecord,
    rollbackHistory: MutableState<CodingDeployRecord?>,
    page: CodingDeployPage?,
    projectId: String,
    scope: CoroutineScope,
    deployAccess: MutableState<out CodingDeployAccess?>,
    actionRunning: MutableState<Boolean>,
    repository: CodingDeployRepository,
    onOpenDeployDetail: (String) -> Unit,
    productTrackingReporterState: State<CodingProductTrackingReporter>,
) {
    // The check and the set both run synchronously before the coroutine starts, so a second call
    // made while the first is in flight returns here.
    if (actionRunning.value) return
    actionRunning.value = true
    scope.launch {
        rollbackDeploy(
            repository,
            projectId,
            rollback,
            productTrackingReporterState,
            page,
            onOpenDeployDetail,
            rollbackHistory,
            actionRunning,
        )
    }
}
