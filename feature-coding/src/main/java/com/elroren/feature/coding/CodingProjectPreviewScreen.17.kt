package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import com.elroren.domain.coding.CodingPreviewShareInfo
import com.elroren.domain.coding.CodingProjectInfo
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.coding.CodingProjectRole
import com.elroren.domain.coding.CodingProjectShareMutation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun refreshProjectShareSettings(
    generation: CodingProjectShareRequestGeneration,
    shareState: MutableState<CodingProjectShareUiState?>,
    scope: CoroutineScope,
    repository: CodingProjectRepository,
    projectId: String,
) {
    val state = shareState.value ?: return
    // Config is loaded only when the Project tab is available, and never while an update is
    // pending, so a reload can't race the mutation.
    if (CodingProjectShareTab.Project !in state.availableTabs || state.pendingUpdate != null) return
    // The request ID is stored in the state so completion and failure apply only to this load.
    val request = generation.beginLoad(CodingProjectShareLoadKind.Config)
    shareState.value = state.beginProjectShareLoad(request.requestId)
    scope.launch {
        repository.getProjectShareSettings(projectId).onSuccess { settings ->
            // Results of superseded loads are dropped.
            if (generation.completeLoad(request)) {
                shareState.value = shareState.value?.completeProjectShareLoad(
                    requestId = request.requestId,
                    config = settings.toUiConfig(),
                )
            }
        }.onFailure { error ->
            val message = previewFailureMessageOrThrow(error, "项目分享配置加载失败")
            if (generation.completeLoad(request)) {
                shareState.value = shareState.value?.failProjectShareLoad(
                    requestId = request.requestId,
                    message = message,
                )
            }
        }
    }
}

private fun refreshProjectShareAccess(
    projectId: String,
    generation: CodingProjectShareRequestGeneration,
    shareState: MutableState<CodingProjectShareUiState?>,
    scope: CoroutineScope,
    repository: CodingProjectRepository,
    projectInfo: MutableState<CodingProjectInfo?>,
    shareInfo: MutableState<CodingPreviewShareInfo?>,
    shareInfoError: MutableState<String?>,
    shareInfoLoading: MutableState<Boolean>,
    accessLoading: MutableState<Boolean>,
    accessError: MutableState<String?>,
) {
    // A blank ID starts no request and leaves the share state untouched.
    if (projectId.isBlank()) {
        accessError.value = "项目 ID 为空"
        return
    }
    val request = generation.beginLoad(CodingProjectShareLoadKind.Access)
    // A new access load supersedes any config load the UI state is still tracking.
    shareState.value = shareState.value?.invalidateProjectShareLoad()
    accessLoading.value = true
    accessError.value = null
    scope.launch {
        repository.getProjectShareAccess(projectId).onSuccess { remoteAccess ->
            if (!generation.completeLoad(request)) return@launch
            accessLoading.value = false
            val access = CodingProjectShareAccess(
                remoteAccess.readOnly,
                remoteAccess.allowShareSandbox,
                remoteAccess.allowShareArtifact,
                remoteAccess.currentUserRole == CodingProjectRole.Owner,
                remoteAccess.projectType,
            )
            // The state is null on the first load or after a failed one, so a fresh state is built
            // from the access.
            shareState.value = shareState.value?.withAccess(access)
                ?: initialCodingProjectShareUiState(access)
            // Follow-up loads start only after access is known, and only for the tabs it allows.
            if (CodingProjectShareTab.Project in access.availableTabs) {
                refreshProjectShareSettings(generation, shareState, scope, repository, projectId)
            }
            if (CodingProjectShareTab.Artifact in access.availableTabs) {
                refreshShareInfo(
                    projectId,
                    scope,
                    shareInfoError,
                    shareInfoLoading,
                    repository,
                    projectInfo,
                    shareInfo,
                )
            }
        }.onFailure { error ->
            val message = previewFailureMessageOrThrow(error, "项目分享权限加载失败")
            if (!generation.completeLoad(request)) return@launch
            // On failure the whole share state is dropped, not just the access part.
            shareState.value = null
            accessLoading.value = false
            accessError.value = message
        }
    }
}

private fun updateProjectShare(
    generation: CodingProjectShareRequestGeneration,
    shareState: MutableState<CodingProjectShareUiState?>,
    scope: CoroutineScope,
    repository: CodingProjectRepository,
    projectId: String,
    update: CodingProjectShareUpdate,
) {
    val state = shareState.value ?: return
    val requestId = generation.nextMutationRequestId()
    val nextState = state.beginProjectShareUpdate(
        requestId = requestId,
        update = update,
        issuedAtMillis = currentCodingTimeMillis(),
    )
    // If beginProjectShareUpdate yields no pending update, nothing is sent and the state is left
    // unchanged.
    val config = nextState.pendingUpdate?.requestedConfig ?: return
    // Any in-flight config load is invalidated so its older result can't replace the config this
    // update just requested.
    generation.invalidateLoad(CodingProjectShareLoadKind.Config)
    shareState.value = nextState
    scope.launch {
        repository.updateProjectShare(
            projectId,
            CodingProjectShareMutation(
                config.isPublic,
                config.validity,
                null,
            ),
        ).onSuccess { updatedConfig ->
            shareState.value = shareState.value?.completeProjectShareUpdate(
                requestId = requestId,
                fallbackConfig = updatedConfig.toUiConfig(),
            )
        }.onFailure { error ->
            val message = previewFailureMessageOrThrow(error, "项目分享配置更新失败")
            shareState.value = shareState.value?.failProjectShareUpdate(
                requestId = requestId,
                message = message,
            )
        }
    }
}
