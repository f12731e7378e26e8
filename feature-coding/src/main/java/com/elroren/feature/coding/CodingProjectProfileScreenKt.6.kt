package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.coding.CodingProjectJoinApplyScope
import com.elroren.domain.coding.CodingProjectJoinApplyState
import com.elroren.domain.coding.CodingProjectProfile
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.coding.CodingProjectRole
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun loadInviteLink(
    projectId: String,
    coroutineScope: CoroutineScope,
    inviteLinkLoadingState: MutableState<Boolean>,
    inviteLinkState: MutableState<String?>,
    inviteLinkErrorState: MutableState<String?>,
    repository: CodingProjectRepository,
    currentProjectIdState: State<String>
) {
    // Runs only when idle and no link is cached; a failed load leaves the link null, so a later
    // call retries.
    if (inviteLinkLoadingState.value || inviteLinkState.value != null) return
    inviteLinkLoadingState.value = true
    inviteLinkErrorState.value = null
    coroutineScope.launch {
        repository.getProjectInviteLink(projectId)
            .onSuccess { link ->
                if (currentProjectIdState.value == projectId) inviteLinkState.value = link
            }
            .onFailure { error ->
                if (currentProjectIdState.value == projectId) inviteLinkErrorState.value = error.message ?: "邀请链接生成失败"
            }
        // Results that arrive after the project changed are dropped instead of written into the
        // new project's state.
        if (currentProjectIdState.value == projectId) inviteLinkLoadingState.value = false
    }
}

private fun loadJoinApplies(
    joinApplyState: CodingProjectJoinApplyState,
    joinApplyEffectController: CodingJoinApplyEffectController,
    coroutineScope: CoroutineScope,
    joinApplyScopeState: MutableState<CodingProjectJoinApplyScope?>,
    projectId: String,
    projectState: MutableState<CodingProjectProfile?>,
    repository: CodingProjectRepository,
    currentProjectIdState: State<String>,
    joinAppliesDialogProjectIdState: MutableState<String?>
) {
    // Stops when no scope is set or the scope belongs to another project.
    val requestedScope = joinApplyScopeState.value?.takeIf { it.projectId == projectId } ?: return
    val project = projectState.value
    if (
        !shouldStartCodingProjectJoinAppliesLoad(
            project != null && project.isOwner,
            joinApplyState.loading,
            joinApplyState.ignoring,
            joinApplyState.handlingApplyId
        )
    ) {
        return
    }
    // The request is registered before the launch, so resolve can tell whether a newer load or a
    // project switch has superseded this one.
    val request = joinApplyEffectController.begin(requestedScope.projectId)
    coroutineScope.launch {
        val joinApplyStateResult = repository.listProjectJoinApplies(requestedScope)
        // A null result means nothing is applied.
        val effects = joinApplyEffectController.resolve(
            request = request,
            currentProjectId = currentProjectIdState.value,
            activeScope = joinApplyScopeState.value,
            currentState = repository.projectJoinApplyStates.value[requestedScope.stateKey],
            operation = joinApplyStateResult,
            fallbackMessage = "申请名单加载失败",
            shouldCloseDialogOnStateError = true
        ) ?: return@launch
        if (effects.clearOwner) {
            // Only the role changes; a null profile stays null.
            projectState.value = projectState.value?.copy(role = CodingProjectRole.Collaborator)
        }
        if (effects.closeDialog) joinAppliesDialogProjectIdState.value = null
        // A superseded or closed-page load is not reported to the user.
        effects.errorText?.takeIf { it != "申请名单加载中或页面已关闭" }?.let(CozeToastManager::showError)
    }
}

private fun load(
    projectId: String,
    projectRequestController: CodingPageRequestController,
    coroutineScope: CoroutineScope,
    repository: CodingProjectRepository,
    loadingState: MutableState<Boolean>,
    errorTextState: MutableState<String?>,
    currentProjectIdState: State<String>,
    projectState: MutableState<CodingProjectProfile?>,
    pinnedState: MutableState<Boolean>
) {
    // Begun before launching, so isCurrent can reject this result once a newer project request
    // starts or the shown project changes.
    val request = projectRequestController.begin(CodingPageRequestKind.Project, projectId)
    coroutineScope.launch {
        loadingState.value = true
        errorTextState.value = null
        repository.getProjectProfile(projectId)
            .onSuccess { profile ->
                if (projectRequestController.isCurrent(request, currentProjectIdState.value)) {
                    projectState.value = profile
                    pinnedState.value = profile.pinned
                }
            }
            .onFailure { error ->
                if (projectRequestController.isCurrent(request, currentProjectIdState.value)) {
                    errorTextState.value = error.message ?: "项目资料加载失败"
                    // On failure the profile is cleared, so no earlier profile stays on screen
                    // beside the error.
                    projectState.value = null
                }
            }
        if (projectRequestController.isCurrent(request, currentProjectIdState.value)) {
            loadingState.value = false
        }
    }
}
