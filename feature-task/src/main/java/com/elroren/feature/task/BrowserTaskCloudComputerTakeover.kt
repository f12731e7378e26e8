/*
 * Looks up the user's cloud devices, picks one computer and passes its id, with the task's session
 * and claw ids and the detail's session key, to the takeover callback. A failed lookup or no
 * suitable computer shows an error toast.
 */
package com.elroren.feature.task

import com.elroren.domain.device.DeviceKind
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.process.BrowserTaskDetail

internal suspend fun takeOverCloudComputer(
    repository: DeviceRepository,
    onTakeoverComputer: (String, String, String, String) -> Unit,
    task: BrowserTask,
    detail: BrowserTaskDetail,
) {
    repository.getDeviceManagePageData()
        .onSuccess { pageData ->
            val computers = pageData.cloudDevices.filter { it.kind == DeviceKind.Computer }
            // Prefer an interrupted computer, then a running or busy one, then the only one available.
            val device = computers.firstOrNull { it.status == "INTERRUPTED" }
                ?: computers.firstOrNull { it.status == "RUNNING" || it.status == "BUSY" }
                ?: computers.singleOrNull()
            // singleOrNull returns null for zero or several computers, so two computers with
            // neither status end up here rather than at an arbitrary pick.
            if (device == null) {
                TaskToastManager.showError("未找到对应的云电脑设备")
            } else {
                onTakeoverComputer(device.id, task.sessionId, task.clawId, detail.sessionKey)
            }
        }
        .onFailure { throwable ->
            TaskToastManager.showError(throwable.message ?: "云电脑设备加载失败")
        }
}
