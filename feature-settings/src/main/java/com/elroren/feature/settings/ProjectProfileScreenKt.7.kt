package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.ProjectJoinApply
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun deleteProject(
    scope: CoroutineScope,
    actionRunning: MutableState<Boolean>,
    projectId: String,
    onProjectRemoved: (String) -> Unit,
    deviceRepository: DeviceRepository,
) {
    // The flag is checked and set before launching, so a second tap that arrives before the
    // coroutine starts is rejected rather than starting a second delete.
    if (isActionRunning(actionRunning)) return
    setActionRunning(actionRunning, true)
    scope.launch {
        // onProjectRemoved is called only when the delete succeeds. The toast below is chosen from
        // the same Result.
        runProjectRemovalAction(projectId, {
            deviceRepository.deleteProject(projectId)
        }, onProjectRemoved).fold(
            onSuccess = {
                CozeToastManager.showText("项目已删除")
            },
            onFailure = { error ->
                CozeToastManager.showText(error.message ?: "项目删除失败")
            },
        )
        // This runs after both the success and the failure branches, so a failed delete still
        // re-enables actions.
        setActionRunning(actionRunning, false)
    }
}

private fun leaveProject(
    scope: CoroutineScope,
    actionRunning: MutableState<Boolean>,
    projectId: String,
    onProjectRemoved: (String) -> Unit,
    deviceRepository: DeviceRepository,
) {
    if (isActionRunning(actionRunning)) return
    setActionRunning(actionRunning, true)
    scope.launch {
        runProjectRemovalAction(projectId, {
            deviceRepository.leaveProject(projectId)
        }, onProjectRemoved).fold(
            onSuccess = {
                CozeToastManager.showText("已退出项目")
            },
            onFailure = { error ->
                CozeToastManager.showText(error.message ?: "退出项目失败")
            },
        )
        setActionRunning(actionRunning, false)
    }
}

/**
 * The removal callback fires only on success. The Result is returned unchanged so callers can pick
 * their own success or failure message.
 */
suspend fun runProjectRemovalAction(
    projectId: String,
    removeProject: suspend () -> Result<Unit>,
    onProjectRemoved: (String) -> Unit,
): Result<Unit> =
    removeProject().onSuccess {
        onProjectRemoved(projectId)
    }

private fun updatePinned(
    scope: CoroutineScope,
    actionRunning: MutableState<Boolean>,
    pinned: MutableState<Boolean>,
    deviceRepository: DeviceRepository,
    projectId: String,
    projectState: MutableState<ProjectProfileData?>,
    checked: Boolean,
) {
    if (isActionRunning(actionRunning)) return
    // The old value is captured before the optimistic update so a failed request can restore it.
    val previous = isPinned(pinned)
    // The toggle changes at once. It is rolled back on failure.
    setPinned(pinned, checked)
    setActionRunning(actionRunning, true)
    scope.launch {
        deviceRepository.updateProjectProfile(projectId, isPinned = checked).fold(
            onSuccess = {
                setProjectValue(projectState, projectValue(projectState)?.copy(isPinned = checked))
                CozeToastManager.showText(if (checked) "置顶成功" else "取消置顶成功")
            },
            onFailure = { error ->
                setPinned(pinned, previous)
                CozeToastManager.showText(error.message ?: if (checked) "置顶失败" else "取消置顶失败")
            },
        )
        setActionRunning(actionRunning, false)
    }
}

private fun dismissMenu(menuVisible: MutableState<Boolean>) {
    setMenuVisible(menuVisible, false)
}

private fun showDeleteDialog(deleteDialogVisible: MutableState<Boolean>) {
    setDeleteDialogVisible(deleteDialogVisible, true)
}

private fun showLeaveDialog(leaveDialogVisible: MutableState<Boolean>) {
    setLeaveDialogVisible(leaveDialogVisible, true)
}

private fun confirmMenuAction(
    action: () -> Unit,
    menuVisible: MutableState<Boolean>,
) {
    // The menu is dismissed before the action runs, so a dialog the action opens is not shown over
    // it.
    dismissMenu(menuVisible)
    action()
}

private fun hideDeleteDialog(deleteDialogVisible: MutableState<Boolean>) {
    setDeleteDialogVisible(deleteDialogVisible, false)
}

private fun confirmDelete(
    deleteDialogVisible: MutableState<Boolean>,
    scope: CoroutineScope,
    actionRunning: MutableState<Boolean>,
    projectId: String,
    onProjectRemoved: (String) -> Unit,
    deviceRepository: DeviceRepository,
) {
    // The dialog closes even when another action is running and the delete itself is ignored.
    hideDeleteDialog(deleteDialogVisible)
    deleteProject(scope, actionRunning, projectId, onProjectRemoved, deviceRepository)
}

private fun hideLeaveDialog(leaveDialogVisible: MutableState<Boolean>) {
    setLeaveDialogVisible(leaveDialogVisible, false)
}

private fun confirmLeave(
    leaveDialogVisible: MutableState<Boolean>,
    scope: CoroutineScope,
    actionRunning: MutableState<Boolean>,
    projectId: String,
    onProjectRemoved: (String) -> Unit,
    deviceRepository: DeviceRepository,
) {
    // The dialog closes even when another action is running and the leave itself is ignored.
    hideLeaveDialog(leaveDialogVisible)
    leaveProject(scope, actionRunning, projectId, onProjectRemoved, deviceRepository)
}

private fun hideSettingsSheet(settingsVisible: MutableState<Boolean>) {
    setSettingsVisible(settingsVisible, false)
}

private fun copyToClipboard(
    clipboardManager: ClipboardManager,
    link: String,
) {
    clipboardManager.setText(AnnotatedString(link))
    CozeToastManager.showText("已复制到剪贴板")
}

private fun shareOrFail(
    onShareText: (title: String, text: String) -> Boolean,
    title: String,
    text: String,
) = onShareText(title, text).also { shared ->
    if (!shared) {
        CozeToastManager.showText("无法打开分享")
    }
}

private fun hideShareDialog(shareVisible: MutableState<Boolean>) {
    setShareVisible(shareVisible, false)
}

private fun reportJoinShown(
    projectId: String,
    trackingReporter: State<SettingsProductTrackingReporter>,
    apply: ProjectJoinApply,
    isBatchApply: Boolean,
) {
    reportSafely(
        trackingReporter(trackingReporter),
        joinRequestTrackingEvent(
            step = "show",
            isBatchApply = isBatchApply,
            spaceId = projectId,
            from = "project_settings",
            entityType = "space_project",
            entityId = apply.id,
        ),
    )
}

private fun reportAndJoin(
    projectId: String,
    trackingReporter: State<SettingsProductTrackingReporter>,
    scope: CoroutineScope,
    actionRunning: MutableState<Boolean>,
    deviceRepository: DeviceRepository,
    projectState: MutableState<ProjectProfileData?>,
    apply: ProjectJoinApply,
    isBatchApply: Boolean,
) {
    // The click is reported before the apply is handled, so it is recorded whatever the outcome.
    reportSafely(
        trackingReporter(trackingReporter),
        joinRequestTrackingEvent(
            step = "click",
            isBatchApply = isBatchApply,
            spaceId = projectId,
            from = "project_settings",
            entityType = "space_project",
            entityId = apply.id,
        ),
    )
    handleJoinApply(
        scope = scope,
        actionRunning = actionRunning,
        deviceRepository = deviceRepository,
        projectId = projectId,
        projectState = projectState,
        trackingReporter = trackingReporter,
        apply = apply,
        isBatchApply = isBatchApply,
    )
}
