/*
 * Serves the device management page by loading its data and deleting cloud devices through the
 * repository, with deletion routed via executeDeviceDeleteAction.
 */
package com.elroren.feature.device

import com.elroren.domain.device.DeviceManagePageData
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.DeviceSummary
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract

class DefaultDeviceManageActor(
    private val repository: DeviceRepository,
    private val actionExecution: ActionExecutionContract? = null,
) : DeviceManageActor {
    override suspend fun load(force: Boolean): DeviceManagePageData {
        // Refreshes the page query if present, else fetches directly; failures throw, and a null
        // value triggers one more direct fetch.
        return (repository.getDeviceManagePageQuery()?.refresh(force) ?: repository.getDeviceManagePageData()).getOrThrow()
            ?: repository.getDeviceManagePageData().getOrThrow()
    }

    override suspend fun delete(
        device: DeviceSummary,
        onActionStarted: (String) -> Unit,
    ) {
        executeDeviceDeleteAction(
            actionExecution = actionExecution,
            device = device,
            onActionStarted = { actionId -> actionId?.let(onActionStarted) },
            delete = { repository.deleteCloudDevice(device) },
        ).getOrThrow()
    }
}
