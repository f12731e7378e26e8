package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.coding.CodingProjectJoinApply
import com.elroren.domain.coding.CodingProjectJoinApplyScope
import com.elroren.domain.coding.CodingProjectJoinApplyState
import com.elroren.domain.coding.CodingProjectProfile
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.coding.CodingProjectRole
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun refreshMembers(
    projectId: String,
    requestController: CodingPageRequestController,
    scope: CoroutineScope,
    repository: CodingProjectRepository,
    currentPageProjectId: State<String>,
    profileState: MutableState<CodingProjectProfile?>,
) {
    // Registering before launching means a later call for the same kind supersedes this one even
    // while this one is still in flight.
    val request = requestController.begin(CodingPageRequestKind.Members, projectId)
    scope.launch {
        repository.getProjectMembers(projectId)
            .onSuccess { members ->
                // Results of a superseded request or of another project are dropped.
                if (requestController.isCurrent(request, currentProjectId(currentPageProjectId))) {
                    // Copies the profile as it is when the response arrives, not at call time; if
                    // no profile is loaded, it stays null.
                    setProfile(profileState, profile(profileState)?.copy(members = members))
                }
            }
            .onFailure { error ->
                if (requestController.isCurrent(request, currentProjectId(currentPageProjectId))) {
                    CozeToastManager.showError(error.message ?: "项目成员加载失败")
                }
            }
    }
}

private fun reviewJoinApply(
    state: CodingProjectJoinApplyState,
    productTrackingReporterState: State<CodingProductTrackingReporter>,
    projectId: String,
    effectController: CodingJoinApplyEffectController,
    scope: CoroutineScope,
    profileState: MutableState<CodingProjectProfile?>,
    joinApplyScopeState: MutableState<CodingProjectJoinApplyScope?>,
    repository: CodingProjectRepository,
    projectIdState: State<String>,
    joinAppliesDialogProjectIdState: MutableState<String?>,
    requestController: CodingPageRequestController,
    apply: CodingProjectJoinApply,
    approved: Boolean,
) {
    val isOwner = profile(profileState)?.isOwner == true
    if (!shouldStartCodingProjectJoinApplyReview(
            isOwner = isOwner,
            loading = state.loading,
            handlingApplyId = state.handlingApplyId,
            applyId = apply.id,
            applies = state.applies,
        )
    ) {
        return
    }
    // The scope must belong to this project at click time; otherwise the review is silently
    // skipped.
    val requestJoinApplyScope = joinApplyScope(joinApplyScopeState)
        ?.takeIf { it.projectId == projectId }
        ?: return
    safeReport(
        productTrackingReporterState.value,
        codingJoinRequestActionEvent("click", isAgree = approved, projectId = projectId, applyId = apply.id),
    )
    // Begun before launching, so `resolve` can tell whether the page or scope changed while the
    // request ran.
    val request = effectController.begin(requestJoinApplyScope.projectId)
    scope.launch {
        val result = repository.reviewProjectJoinApply(requestJoinApplyScope, apply.id, approved)
        // A null result means the response is stale, and every effect, toast and tracking event is
        // dropped.
        val effects = effectController.resolve(
            request = request,
            currentProjectId = currentProjectId(projectIdState),
            currentScope = joinApplyScope(joinApplyScopeState),
            currentState = repository.projectJoinApplyStates.value[requestJoinApplyScope.stateKey],
            result = result,
            successMessage = if (approved) "已通过申请" else "已拒绝申请",
            errorMessage = if (approved) "通过申请失败" else "拒绝申请失败",
            ownerLossMessage = true,
            refreshMembers = approved,
        ) ?: return@launch
        effects.toastText?.let(CozeToastManager::showText)
        if (effects.clearOwner) {
            // Demotes only the local profile; the rest of the profile is kept.
            setProfile(profileState, profile(profileState)?.copy(role = CodingProjectRole.Collaborator))
        }
        if (effects.closeDialog) {
            setJoinAppliesDialogProjectId(joinAppliesDialogProjectIdState, null)
        }
        effects.errorText?.let(CozeToastManager::showError)
        if (effects.refreshMembers) {
            // Uses the project ID captured at click; `refreshMembers` discards the result if the
            // page has moved to another project.
            refreshMembers(
                projectId = projectId,
                requestController = requestController,
                scope = scope,
                repository = repository,
                currentPageProjectId = projectIdState,
                profileState = profileState,
            )
        }
        // Reported only when `resolve` asked for a member refresh, which is requested only for
        // approvals.
        if (approved && effects.refreshMembers) {
            safeReport(
                productTrackingReporterState.value,
                codingJoinRequestActionEvent(
                    action = "add_member_success",
                    isAgree = true,
                    projectId = projectId,
                    applyId = apply.id,
                ),
            )
        }
    }
}

private fun deleteProject(
    scope: CoroutineScope,
    actionInFlightState: MutableState<Boolean>,
    profileState: MutableState<CodingProjectProfile?>,
    repository: CodingProjectRepository,
    projectId: String,
    onBack: () -> Unit,
) {
    // One flag guards both delete and exit, so neither can start while the other runs.
    if (deleting(actionInFlightState)) return
    // A profile that has not loaded counts as "not owner" and is rejected.
    if (profile(profileState)?.isOwner != true) {
        CozeToastManager.showError("项目协作者没有权限删除")
        return
    }
    setDeleting(actionInFlightState, true)
    scope.launch {
        repository.deleteProject(projectId)
            .onSuccess {
                CozeToastManager.showText("项目已删除")
                onBack()
            }
            .onFailure { error ->
                CozeToastManager.showError(error.message ?: "项目删除失败")
            }
        // Cleared after either outcome, and after `onBack` on success.
        setDeleting(actionInFlightState, false)
    }
}

private fun exitProject(
    scope: CoroutineScope,
    actionInFlightState: MutableState<Boolean>,
    profileState: MutableState<CodingProjectProfile?>,
    repository: CodingProjectRepository,
    projectId: String,
    onBack: () -> Unit,
) {
    if (deleting(actionInFlightState)) return
    // Exit requires a loaded profile that is explicitly not the owner. A null profile also gets
    // the owner message.
    if (profile(profileState)?.isOwner != false) {
        CozeToastManager.showError("项目所有者不能退出项目")
        return
    }
    setDeleting(actionInFlightState, true)
    scope.launch {
        repository.exitProject(projectId)
            .onSuccess {
                CozeToastManager.showText("已退出项目")
                onBack()
            }
            .onFailure { error ->
                CozeToastManager.showError(error.message ?: "退出项目失败")
            }
        setDeleting(actionInFlightState, false)
    }
}
