package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.ProjectJoinApply
import com.elroren.domain.device.ProjectJoinLink
import com.elroren.ui.components.toast.CozeToastManager
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun loadProjectProfile(
    scope: CoroutineScope,
    loadInFlight: MutableState<Boolean>,
    authRepository: AuthRepository,
    deviceRepository: DeviceRepository,
    projectId: String,
    project: MutableState<ProjectProfileData?>,
    loading: MutableState<Boolean>,
    loadError: MutableState<Throwable?>,
    currentUserName: MutableState<String>,
    pinned: MutableState<Boolean>,
    joinLinkError: MutableState<String?>,
    joinLink: MutableState<ProjectJoinLink?>,
    joinApplies: MutableState<List<ProjectJoinApply>>,
) {
    // A load that is still running is not started a second time.
    if (loadInFlight.value) {
        return
    }
    // Set before launching, so a second call made before the coroutine starts still returns early.
    loadInFlight.value = true
    scope.launch {
        try {
            // The full-screen spinner shows only on the first load; a refresh keeps the data
            // already shown.
            loading.value = project.value == null
            loadError.value = null

            val cachedUser = authRepository.getCachedUserInfo()
                ?: authRepository.getUserInfo().getOrNull()
            currentUserName.value = cachedUser?.name.orEmpty()
                .ifBlank { cachedUser?.userName.orEmpty() }

            deviceRepository.getProjectProfile(projectId)
                .onSuccess { profile ->
                    val data = profile.toProfileData()
                    project.value = data
                    pinned.value = profile.pinned
                    // Local projects get no join link and no apply list.
                    if (!data.isLocal) {
                        joinLinkError.value = null
                        deviceRepository.generateProjectJoinLink(projectId)
                            .onSuccess {
                                joinLink.value = it
                                joinLinkError.value = null
                            }
                            .onFailure {
                                // Cancellation is rethrown so a cancelled load ends the coroutine
                                // instead of showing up as a join-link error.
                                if (it is CancellationException) throw it
                                joinLink.value = null
                                joinLinkError.value = it.message ?: "邀请链接生成失败"
                            }
                        if (data.isOwner) {
                            // A failed fetch keeps the previous apply list.
                            deviceRepository.getProjectJoinApplies(projectId)
                                .onSuccess { joinApplies.value = it }
                        }
                    }
                }
                .onFailure { throwable ->
                    if (throwable is CancellationException) throw throwable
                    loadError.value = throwable
                    // A failed first load is shown through loadError; a toast appears only when a
                    // refresh fails over data already on screen.
                    if (project.value != null) {
                        CozeToastManager.showError("刷新失败，请稍后重试")
                    }
                }
        } finally {
            // Runs on success, failure or cancellation, so a later load is never blocked by a
            // stale flag.
            loading.value = false
            loadInFlight.value = false
        }
    }
}

private fun handleJoinApply(
    scope: CoroutineScope,
    handlingApplyId: MutableState<String?>,
    deviceRepository: DeviceRepository,
    projectId: String,
    joinApplies: MutableState<List<ProjectJoinApply>>,
    currentProductTrackingReporter: State<SettingsProductTrackingReporter>,
    apply: ProjectJoinApply,
    approved: Boolean,
) {
    // Only one join apply is handled at a time.
    if (handlingApplyId.value != null) {
        return
    }
    handlingApplyId.value = apply.id
    scope.launch {
        deviceRepository.handleProjectJoinApply(
            projectId,
            apply.id,
            approved,
        ).onSuccess {
            // The handled apply is dropped locally rather than reloading the list.
            joinApplies.value = joinApplies.value.filterNot { it.id == apply.id }
            if (approved) {
                currentProductTrackingReporter.value.reportSafely(
                    joinRequestTrackingEvent(
                        "add_member_success",
                        true,
                        projectId,
                        "project_settings",
                        "space_project",
                        apply.id,
                    ),
                )
            }
            CozeToastManager.showText(
                if (approved) "已允许${apply.name}加入" else "已拒绝${apply.name}的申请",
            )
        }.onFailure {
            CozeToastManager.showText(it.message ?: "操作失败")
        }
        handlingApplyId.value = null
    }
}
