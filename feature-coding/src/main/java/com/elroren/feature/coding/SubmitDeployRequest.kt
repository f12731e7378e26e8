/*
 * Submits a deploy for a project and shows the outcome through Compose state and toasts.
 * createDeploy guards with actionRunning and launches submitDeployRequest in the given scope.
 * submitDeployRequest marks the creation state as submitting, calls submitCodingDeploy and stores
 * the state it returns. It then either closes the sheet and opens the new deploy's detail, closes
 * the sheet on an already-running deploy, or shows an error toast.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import com.elroren.domain.coding.CodingDeployAccess
import com.elroren.domain.coding.CodingDeployCreationResult
import com.elroren.domain.coding.CodingDeployRepository
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private suspend fun submitDeployRequest(
    projectId: String,
    repository: CodingDeployRepository,
    onOpenDeployDetail: (String) -> Unit,
    creationState: MutableState<CodingDeployCreationState>,
    deploySheetOpen: MutableState<Boolean>,
) {
    // This cleared, submitting copy is the starting state that submitCodingDeploy receives.
    creationState.value =
        creationState.value.copy(
            submitting = true,
            errorMessage = null,
        )
    val outcome =
        submitCodingDeploy(
            projectId = projectId,
            state = creationState.value,
            repository = repository,
        )
    // The state is stored before branching so the null branch can read the error message it
    // carries. If that message is null, a fixed text is shown instead.
    creationState.value = outcome.state
    when (val result = outcome.result) {
        is CodingDeployCreationResult.Created -> {
            deploySheetOpen.value = false
            CozeToastManager.showSuccess("部署任务已创建")
            // Runs after the sheet is closed and the toast is shown, with the history id of the
            // created deploy.
            onOpenDeployDetail(result.deployHistoryId)
        }

        is CodingDeployCreationResult.AlreadyRunning -> {
            deploySheetOpen.value = false
            CozeToastManager.showText("当前项目有进行中的部署任务，请稍后再试")
        }

        // No result means the submission failed.
        null ->
            CozeToastManager.showError(creationState.value.errorMessage ?: "部署任务创建失败")
    }
}

/**
 * Starts the deploy submission in scope unless an action is already running; the running flag
 * is set for the request and cleared after it, whatever its outcome.
 */
internal fun createDeploy(
    scope: CoroutineScope,
    deployAccess: MutableState<out CodingDeployAccess?>,
    actionRunning: MutableState<Boolean>,
    creationState: MutableState<CodingDeployCreationState>,
    projectId: String,
    repository: CodingDeployRepository,
    onOpenDeployDetail: (String) -> Unit,
    deploySheetOpen: MutableState<Boolean>,
) {
    // The flag is checked and set on the calling thread before launch. A second call that arrives
    // before the coroutine starts is therefore already rejected.
    if (actionRunning.value) return
    actionRunning.value = true
    scope.launch {
        try {
            submitDeployRequest(projectId, repository, onOpenDeployDetail, creationState, deploySheetOpen)
        } finally {
            actionRunning.value = false
        }
    }
}
