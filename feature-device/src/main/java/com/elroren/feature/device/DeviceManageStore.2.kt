package com.elroren.feature.device

import com.elroren.domain.device.DeviceKind
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.DeviceSummary
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome
import java.util.concurrent.CancellationException

/**
 * Errors from the diagnostics wrapper never replace a delete result that was already recorded.
 */
internal suspend fun executeDeviceDeleteAction(
    actionExecution: ActionExecutionContract?,
    device: DeviceSummary,
    onActionStarted: (String?) -> Unit,
    delete: suspend () -> Result<Unit>,
): Result<Unit> {
    if (actionExecution == null) {
        onActionStarted(null)
        return delete()
    }

    var blockStarted = false
    var businessResult: Result<Unit>? = null
    var failure: Throwable? = null
    try {
        return actionExecution.executeClassified(
            descriptor = ActionDescriptor(
                featureId = "device",
                surfaceId = "device_manage",
                transitionId = "delete",
                sourceId = device.kind.diagnosticName(),
            ),
            outcome = { result: Result<Unit> ->
                if (result.isSuccess) {
                    ActionExecutionOutcome.SUCCESS
                } else {
                    ActionExecutionOutcome.FAILURE
                }
            },
        ) { token ->
            blockStarted = true
            actionExecution.attachOperation(token = token, operationId = device.id)
            onActionStarted(token.actionId)
            val outcome = delete()
            businessResult = outcome
            outcome
        }
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        failure = cause
    }
    // A recorded delete result wins over any exception the diagnostics raised after the block
    // returned.
    businessResult?.let { return it }
    if (blockStarted) {
        // The block started but recorded no result, so it threw and failure is set. The delete is
        // not run again.
        return Result.failure(requireNotNull(failure))
    }
    // The diagnostic block never ran, so the delete runs without an action id.
    onActionStarted(null)
    return delete()
}

internal fun initialDeviceManageState(repository: DeviceRepository): DeviceManageUiState {
    // A cached snapshot skips the loading state.
    val snapshot = repository.deviceManagePageQuery?.current()?.data
    return if (snapshot != null) DeviceManageUiState(pageData = snapshot, loading = false) else DeviceManageUiState()
}

internal fun DeviceManageUiState.hasData(): Boolean =
    pageData.cloudDevices.isNotEmpty() || pageData.personalDevices.isNotEmpty()

private fun DeviceManageUiState.diagnosticName(): String =
    when {
        deleting -> "deleting"
        loading && !hasData() -> "loading"
        errorText != null && !hasData() -> "error"
        hasData() -> "content"
        else -> "empty"
    }

private fun DeviceKind.diagnosticName(): String =
    when (this) {
        DeviceKind.Mobile -> "cloud_mobile"
        DeviceKind.Computer -> "cloud_computer"
        DeviceKind.Personal -> "personal_device"
    }

/**
 * Wraps to 1 instead of overflowing, so ids stay positive. For example, 5 gives 6 and
 * Long.MAX_VALUE gives 1.
 */
internal fun nextSequence(current: Long): Long = if (current == Long.MAX_VALUE) 1L else current + 1L
