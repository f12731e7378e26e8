/*
 * Reports a network status event each time the pair of recovery generation and connectivity
 * changes, while the host is active and network observation is on. The connection type is read
 * only for a new pair, and a failed read is reported and falls back to an unknown type.
 */
package com.elroren.launcher

import com.elroren.runtime.appstate.CozeAppRecoveryState
import com.elroren.runtime.device.CozeNetworkState
import com.elroren.runtime.device.CozeNetworkType
import java.util.concurrent.CancellationException

internal class GlobalNetworkTechnicalObserver(
    private val reporter: GlobalInitTechnicalReporter,
    private val readNetworkState: suspend () -> CozeNetworkState?,
) {
    private var lastGeneration: Long? = null
    private var lastConnected: Boolean? = null

    suspend fun observe(state: CozeAppRecoveryState) {
        if (!state.isHostActive || !state.hasNetworkObservation) return
        if (lastGeneration == state.generation && lastConnected == state.isNetworkAvailable) {
            return
        }
        // The pair is recorded before the read, so a failed or cancelled read is not retried for
        // the same pair.
        lastGeneration = state.generation
        lastConnected = state.isNetworkAvailable
        val type = try {
            readNetworkState()?.type ?: CozeNetworkType.Unknown
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            reporter.reportSafely(GlobalInitTechnicalEvent.NetworkStatusReadFailed(error))
            CozeNetworkType.Unknown
        }
        reporter.reportSafely(
            GlobalInitTechnicalEvent.NetworkStatusChanged(
                connected = state.isNetworkAvailable,
                type = type,
            ),
        )
    }
}
