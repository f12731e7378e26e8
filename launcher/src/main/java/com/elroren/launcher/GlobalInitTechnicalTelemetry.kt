/*
 * Turns global-init technical events into Slardar info or error logs with fixed module and scene
 * tags. It also feeds network state to two consumers: a telemetry observer and the network
 * provider handed to configureClawNetwork. Both network paths collect CozeAppRecoverySignals.state
 * inside the caller's scope, so they stop when that scope is cancelled. reportSafely lets a caller
 * report without a reporter exception reaching it.
 */
package com.elroren.launcher

import com.elroren.inputarea.ClawNetworkProvider
import com.elroren.inputarea.configureClawNetwork
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.appstate.CozeAppRecoverySignals
import com.elroren.runtime.appstate.networkDisconnectEvents
import com.elroren.runtime.stability.CozeSlardarReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal const val NETWORK_STATUS_CHANGE_MESSAGE = "networkStatusChange"
internal const val NETWORK_STATUS_READ_FAILURE_MESSAGE = "useListenNetwork getStatus error"
internal const val GLOBAL_CLIPBOARD_READ_RESULT_MESSAGE = "[global-clipboard] read result"
internal const val CLIPBOARD_SETTING_PERSISTENCE_FAILURE_MESSAGE =
    "Preferences.set failed in setSetting"

/**
 * Catches every Throwable, Errors included, and drops it, so a failed report leaves no trace and
 * no retry.
 */
internal fun GlobalInitTechnicalReporter.reportSafely(
    event: GlobalInitTechnicalEvent,
) {
    try {
        report(event = event)
    } catch (_: Throwable) {
        // Technical telemetry must not block clipboard or network state paths.
    }
}

/**
 * Reporter that ignores every event it receives.
 */
internal val NoopGlobalInitTechnicalReporter =
    GlobalInitTechnicalReporter { _ ->
    }

/**
 * Maps each event subtype to exactly one Slardar call. Errors are sent only through
 * toPrivacySafeTelemetryError, and their error_type tag comes from privacySafeTelemetryErrorType.
 * Enum names are lowercased, and the connected Boolean becomes "true" or "false".
 */
internal fun createCozeProductionGlobalInitTechnicalReporter(
    slardar: CozeSlardarReporter,
): GlobalInitTechnicalReporter =
    GlobalInitTechnicalReporter { event ->
        when (event) {
            is GlobalInitTechnicalEvent.NetworkStatusChanged ->
                slardar.info(
                    message = NETWORK_STATUS_CHANGE_MESSAGE,
                    categories = mapOf(
                        "module" to "global_init",
                        "scene" to "network_status",
                        "connected" to event.connected.toString(),
                        "connection_type" to event.type.name.lowercase(),
                    ),
                )

            is GlobalInitTechnicalEvent.NetworkStatusReadFailed ->
                slardar.error(
                    message = NETWORK_STATUS_READ_FAILURE_MESSAGE,
                    error = event.error.toPrivacySafeTelemetryError(),
                    categories = mapOf(
                        "module" to "global_init",
                        "scene" to "network_status",
                        "operation" to "get_status",
                        "error_type" to event.error.privacySafeTelemetryErrorType(),
                    ),
                )

            is GlobalInitTechnicalEvent.ClipboardReadResult -> {
                // Both clipboard outcomes share these tags. The trigger is lowercased, but outcome
                // is passed exactly as given.
                val tags = mapOf(
                    "module" to "global_init",
                    "scene" to "global_clipboard",
                    "trigger" to event.trigger.name.lowercase(),
                    "outcome" to event.outcome,
                )
                // Copying the error into a local val lets the null check smart-cast it for the
                // error branch.
                val error = event.error
                if (error == null) {
                    slardar.info(
                        message = GLOBAL_CLIPBOARD_READ_RESULT_MESSAGE,
                        categories = tags,
                    )
                } else {
                    // A null error logs at info level and any non-null error logs at error level,
                    // under the same message.
                    slardar.error(
                        message = GLOBAL_CLIPBOARD_READ_RESULT_MESSAGE,
                        error = error.toPrivacySafeTelemetryError(),
                        categories = tags + ("error_type" to error.privacySafeTelemetryErrorType()),
                    )
                }
            }

            is GlobalInitTechnicalEvent.ClipboardSettingPersistenceFailed ->
                slardar.error(
                    message = CLIPBOARD_SETTING_PERSISTENCE_FAILURE_MESSAGE,
                    error = event.error.toPrivacySafeTelemetryError(),
                    categories = mapOf(
                        "module" to "settings",
                        "scene" to "global_clipboard",
                        "operation" to "set_enabled",
                        "error_type" to event.error.privacySafeTelemetryErrorType(),
                    ),
                )
        }
    }

internal fun launchGlobalInitTechnicalObservers(
    ownerScope: CoroutineScope,
    runtime: CozeRuntimeDepend,
    globalInitTechnicalReporter: GlobalInitTechnicalReporter,
) {
    // The bound reference is stored, not called, so the observer reads the device state when it
    // runs.
    val networkObserver = GlobalNetworkTechnicalObserver(
        reporter = globalInitTechnicalReporter,
        readNetworkState = runtime.device::networkState,
    )
    // Emissions reach observe one at a time and in order until ownerScope is cancelled.
    ownerScope.launch {
        CozeAppRecoverySignals.state.collect(networkObserver::observe)
    }
}

internal fun configureGlobalNetworkAvailability(
    ownerScope: CoroutineScope,
    runtime: CozeRuntimeDepend,
) {
    configureClawNetwork(
        ClawNetworkProvider(
            isConnected = {
                // A failed state read counts as connected.
                val state = runCatching {
                    // A null state also counts as connected, so only an explicit disconnected
                    // reading returns false.
                    runtime.device.networkState()?.isConnected ?: true
                }
                state.getOrDefault(true)
            },
            subscribeDisconnected = { listener ->
                val job = ownerScope.launch {
                    CozeAppRecoverySignals.state.networkDisconnectEvents().collect {
                        // The listener takes no arguments and is invoked once per disconnect
                        // event.
                        listener()
                    }
                }
                ({ job.cancel() })
            },
        ),
    )
}
