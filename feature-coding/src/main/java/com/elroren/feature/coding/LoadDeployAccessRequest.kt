package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import com.elroren.domain.coding.CodingDeployAccess
import com.elroren.domain.coding.CodingDeployRepository
import kotlinx.coroutines.CoroutineScope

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
    // Both branches change state only while accessRequestGeneration still equals
    // requestGeneration, so a stale reply is ignored.
    deployRepository.getDeployAccess(projectId).onSuccess { access ->
        if (accessRequestGeneration.value == requestGeneration) {
            deployAccess.value = access
            accessLoading.value = false
            // Only Owner goes on to load the deploy page; any other access stops here with
            // accessLoading already cleared and no page request.
            if (access == CodingDeployAccess.Owner) {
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
            // A fixed fallback text covers errors without a message, so a failure always leaves
            // accessError non-null.
            accessError.value = error.message ?: "项目权限校验失败"
        }
    }
}
