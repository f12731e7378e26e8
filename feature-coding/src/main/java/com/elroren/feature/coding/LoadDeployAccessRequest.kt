/*
 * Fetches a project's deploy access and, for an owner, goes on to load the deploy page. loadAccess
 * is the entry point. It raises accessRequestGeneration, resets every piece of screen state passed
 * in as a MutableState, and launches loadDeployAccessRequest in the given scope with the new
 * generation. The request writes its result only while the counter still equals that generation. A
 * response from an earlier call is therefore dropped once a newer call has started.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import com.elroren.domain.coding.CodingDeployAccess
import com.elroren.domain.coding.CodingDeployRecord
import com.elroren.domain.coding.CodingDeployRepository
import com.elroren.domain.coding.CodingProductionEnv
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 读取部署权限,owner 时继续拉取发布页。 */
internal suspend fun loadDeployAccessRequest(
    deployRepository: CodingDeployRepository,
    projectId: String,
    requestGeneration: Int,
    accessRequestGeneration: MutableState<Int>,
    deployAccess: MutableState<CodingDeployAccess?>,
    accessLoading: MutableState<Boolean>,
    scope: CoroutineScope,
    historyRequestGeneration: MutableState<Int>,
    creationState: MutableState<CodingDeployCreationState>,
    entryCommitHash: String,
    onEntryDeploySheetOpened: () -> Unit,
    historyPagingState: MutableState<CodingDeployHistoryPagingState>,
    entryDeployHandled: MutableState<Boolean>,
    deploySheetOpen: MutableState<Boolean>,
    accessError: MutableState<String?>,
) {
    // Success and failure are handled on the returned result, and neither branch writes anything
    // unless this request is still the latest.
    deployRepository.getDeployAccess(projectId).onSuccess { access ->
        if (accessRequestGeneration.value == requestGeneration) {
            // Access and the loading flag are set before the owner check, so non-owners also leave
            // the loading state with their access stored.
            deployAccess.value = access
            accessLoading.value = false
            if (access == CodingDeployAccess.Owner) {
                // Only Owner goes on to load, which receives the same scope, repository and state
                // holders as this request.
                load(
                    coroutineScope = scope,
                    deployAccess = deployAccess,
                    historyRequestGeneration = historyRequestGeneration,
                    repository = deployRepository,
                    projectId = projectId,
                    creationState = creationState,
                    entryCommitHash = entryCommitHash,
                    onEntryDeploySheetOpened = onEntryDeploySheetOpened,
                    historyPagingState = historyPagingState,
                    entryDeployHandled = entryDeployHandled,
                    deploySheetOpen = deploySheetOpen,
                )
            }
        }
    }.onFailure { error ->
        if (accessRequestGeneration.value == requestGeneration) {
            accessLoading.value = false
            // A null error message falls back to a fixed text, so accessError is non-null after
            // any current failure.
            accessError.value = error.message ?: "项目权限校验失败"
        }
    }
}

/**
 * Loads the deploy access afresh: every open sheet, dialog and selection of the last access is
 * closed and the page state starts over before a new access request is made. projectId null or
 * blank starts nothing.
 */
internal fun loadAccess(
    entryCommitHash: String?,
    scope: CoroutineScope,
    accessRequestGeneration: MutableState<Int>,
    historyRequestGeneration: MutableState<Int>,
    deployAccess: MutableState<CodingDeployAccess?>,
    accessLoading: MutableState<Boolean>,
    accessError: MutableState<String?>,
    noticeSending: MutableState<Boolean>,
    noticeSent: MutableState<Boolean>,
    creationState: MutableState<CodingDeployCreationState>,
    historyPagingState: MutableState<CodingDeployHistoryPagingState>,
    deploySheetOpen: MutableState<Boolean>,
    versionSheetOpen: MutableState<Boolean>,
    resourceSheetOpen: MutableState<Boolean>,
    cloudDeviceSheetOpen: MutableState<Boolean>,
    selectedHistory: MutableState<CodingDeployRecord?>,
    rollbackHistory: MutableState<CodingDeployRecord?>,
    selectedProduction: MutableState<CodingProductionEnv?>,
    productionQrCodes: MutableState<List<CodingProductionQrCodeModel>>,
    stopDialogOpen: MutableState<Boolean>,
    pauseDialogOpen: MutableState<Boolean>,
    resumeDialogOpen: MutableState<Boolean>,
    repository: CodingDeployRepository,
    projectId: String?,
    onEntryDeploySheetOpened: () -> Unit,
    entryDeployHandled: MutableState<Boolean>,
) {
    // Returns before touching the counter, so a missing project id leaves the current state and
    // any in-flight request as they are.
    if (projectId.isNullOrBlank()) return
    // Example: with the counter at 3, this call takes 4. A response for 3 that arrives later sees
    // 4 and changes nothing, so it cannot clear the loading flag or overwrite the new access.
    val generation = accessRequestGeneration.value + 1
    accessRequestGeneration.value = generation
    deployAccess.value = null
    accessLoading.value = true
    accessError.value = null
    noticeSending.value = false
    noticeSent.value = false
    // Creation and history paging restart from their defaults, so nothing from the previous page
    // remains while access reloads.
    creationState.value = CodingDeployCreationState()
    historyPagingState.value = CodingDeployHistoryPagingState()
    deploySheetOpen.value = false
    versionSheetOpen.value = false
    resourceSheetOpen.value = false
    cloudDeviceSheetOpen.value = false
    selectedHistory.value = null
    rollbackHistory.value = null
    selectedProduction.value = null
    productionQrCodes.value = emptyList()
    stopDialogOpen.value = false
    pauseDialogOpen.value = false
    resumeDialogOpen.value = false
    // All resets above happen synchronously before the launch, so the request always starts from a
    // cleared state. A null entryCommitHash is passed on as an empty string.
    scope.launch {
        loadDeployAccessRequest(
            deployRepository = repository,
            projectId = projectId,
            requestGeneration = generation,
            accessRequestGeneration = accessRequestGeneration,
            deployAccess = deployAccess,
            accessLoading = accessLoading,
            scope = scope,
            historyRequestGeneration = historyRequestGeneration,
            creationState = creationState,
            entryCommitHash = entryCommitHash.orEmpty(),
            onEntryDeploySheetOpened = onEntryDeploySheetOpened,
            historyPagingState = historyPagingState,
            entryDeployHandled = entryDeployHandled,
            deploySheetOpen = deploySheetOpen,
            accessError = accessError,
        )
    }
}
