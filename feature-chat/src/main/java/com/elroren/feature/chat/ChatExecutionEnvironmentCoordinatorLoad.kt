/*
 * Loads a chat scope's execution environment and device list, reconciles them with the earlier
 * state and the mode, and commits the outcome through transition. The loader runs in its own
 * coroutineScope, and any non-cancellation throwable becomes a failed Result. Only one of three
 * outcomes reaches the state: a stale generation that is just logged, a whole-load failure, or a
 * merged result. In Switchable mode, if the saved personal device is not online, the selection is
 * written back as Cloud through sources before the state is built.
 */
package com.elroren.feature.chat

import com.elroren.domain.device.ConversationExecutionEnvironment
import com.elroren.domain.device.ConversationExecutionTarget
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope

/**
 * version must be the requestGeneration value captured when this load began; previous is the state
 * to fall back on for any part that fails to load.
 */
internal suspend fun ChatExecutionEnvironmentCoordinator.loadEnvironmentState(
    version: Long,
    scopeKey: String,
    previous: ChatExecutionEnvironmentState?,
    mode: ChatExecutionEnvironmentMode,
    bindingSource: ChatExecutionEnvironmentBindingSource,
    modeDecision: ChatExecutionEnvironmentModeDecision,
) {
    val loadResult = try {
        Result.success(
            coroutineScope {
                loadEnvironmentAndDevices(
                    coordinator = this@loadEnvironmentState,
                    scopeKey = scopeKey,
                    previous = previous,
                    mode = mode,
                    bindingSource = bindingSource,
                )
            },
        )
    } catch (e: CancellationException) {
        // Rethrown so that cancelling the caller stops here instead of being recorded as a load
        // failure.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    // A newer request has bumped requestGeneration during the load, so this result is only logged
    // as stale and must not overwrite the newer state.
    if (version != requestGeneration) {
        recordStale(
            event = "load_finished",
            generation = version,
            diagnosticFlags = modeDecision.diagnosticFlags(),
        )
        return
    }
    if (loadResult.isFailure) {
        transition(
            event = "load_failed",
            generation = version,
            diagnosticFlags = modeDecision.diagnosticFlags(),
        ) {
            // Keeps the previous selection and devices but marks them Error and clears
            // fullAccessUpdating. With no previous state, a fresh Error state uses the mode's
            // default target, and its selection counts as known only in FixedDevice mode.
            it.copy(
                executionEnvironment = previous?.copy(
                    status = ChatExecutionEnvironmentStatus.Error,
                    bindingSource = bindingSource,
                    fullAccessUpdating = false,
                    errorMessage = "电脑状态暂不可用",
                ) ?: ChatExecutionEnvironmentState(
                    mode = mode,
                    status = ChatExecutionEnvironmentStatus.Error,
                    selectedTarget = mode.defaultTarget(),
                    selectionKnown = mode == ChatExecutionEnvironmentMode.FixedDevice,
                    bindingSource = bindingSource,
                    errorMessage = "电脑状态暂不可用",
                ),
            )
        }
        return
    }

    val loaded = loadResult.getOrThrow()
    val environmentResult = loaded.first
    val devicesResult = loaded.second
    // If only the environment failed, rebuild it from the previous selection so that a partial
    // failure does not drop the current choice.
    val resolvedEnvironment = environmentResult.getOrElse {
        ConversationExecutionEnvironment(
            target = previous?.selectedTarget ?: mode.defaultTarget(),
            deviceId = previous?.selectedDeviceId,
            deviceName = previous?.selectedDeviceName,
            deviceSystem = previous?.selectedDeviceSystem,
        )
    }.let { environment ->
        if (mode == ChatExecutionEnvironmentMode.FixedDevice) {
            // FixedDevice mode always targets the personal device, whatever was stored.
            environment.copy(target = ConversationExecutionTarget.PersonalDevice)
        } else {
            environment
        }
    }
    val devices = devicesResult.getOrDefault(previous?.devices.orEmpty())
    // Both parts must succeed for Loaded status; a half success still yields Error but keeps
    // whichever part did load.
    val environmentLoaded = environmentResult.isSuccess && devicesResult.isSuccess
    // Example: in Switchable mode, the stored target is PersonalDevice with deviceId "d1", and the
    // device list has no online entry for "d1", so the selection is persisted as Cloud. If that
    // write fails, the old device selection is kept unchanged.
    val selectedEnvironment =
        if (
            environmentLoaded &&
            mode == ChatExecutionEnvironmentMode.Switchable &&
            resolvedEnvironment.target == ConversationExecutionTarget.PersonalDevice &&
            !resolvedEnvironment.deviceId.isNullOrBlank() &&
            devices.none { item -> item.id == resolvedEnvironment.deviceId && item.online }
        ) {
            val cleared = ConversationExecutionEnvironment(
                target = ConversationExecutionTarget.Cloud,
            )
            val clearResult = sources.updateEnvironment(scopeKey, cleared)
            if (clearResult.isSuccess) cleared else resolvedEnvironment
        } else {
            resolvedEnvironment
        }
    // Full access is queried only for an online selected device and never for LocalAgent bindings;
    // a failed query counts as false.
    val deviceFullAccess = if (
        environmentLoaded &&
        selectedEnvironment.target == ConversationExecutionTarget.PersonalDevice &&
        devices.any { device -> device.id == selectedEnvironment.deviceId && device.online } &&
        bindingSource != ChatExecutionEnvironmentBindingSource.LocalAgent
    ) {
        sources.getDeviceFullAccess(selectedEnvironment.deviceId.orEmpty()).getOrDefault(false)
    } else {
        false
    }
    transition(
        event = if (environmentLoaded) "load_succeeded" else "load_failed",
        generation = version,
        diagnosticFlags = modeDecision.diagnosticFlags(),
    ) {
        it.copy(
            executionEnvironment = ChatExecutionEnvironmentState(
                mode = mode,
                status = if (environmentLoaded) {
                    ChatExecutionEnvironmentStatus.Loaded
                } else {
                    ChatExecutionEnvironmentStatus.Error
                },
                selectedTarget = selectedEnvironment.target,
                selectedDeviceId = selectedEnvironment.deviceId,
                selectedDeviceName = selectedEnvironment.deviceName ?: previous
                    ?.takeIf { environment -> environment.selectedDeviceId == selectedEnvironment.deviceId }
                    ?.selectedDeviceName,
                selectedDeviceSystem = selectedEnvironment.deviceSystem ?: previous
                    ?.takeIf { environment -> environment.selectedDeviceId == selectedEnvironment.deviceId }
                    ?.selectedDeviceSystem,
                devices = devices,
                bindingSource = bindingSource,
                selectionKnown = previous?.selectionKnown == true ||
                    environmentResult.isSuccess ||
                    mode == ChatExecutionEnvironmentMode.FixedDevice,
                noConfirmEnabled = deviceFullAccess,
                errorMessage = if (environmentLoaded) null else "电脑状态暂不可用",
            ),
        )
    }
}
