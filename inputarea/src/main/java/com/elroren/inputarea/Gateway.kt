/*
 * Helpers for remote responses: a strict Double-to-positive-Int conversion, a check that throws
 * unless the code is 0.0, a null-to-Int.MAX_VALUE default, and a flow that signals each Connected
 * state with a new, connectable attempt id.
 */
package com.elroren.inputarea

import com.elroren.runtime.realtime.RealtimeConnectionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow

const val ClawInterruptExpiredBusinessCode = 100000011.0

fun Double?.toPositiveIntegerOrNull(): Int? {
    val value = this ?: return null
    if (value.isInfinite() || value.isNaN() || value <= 0 || value > Int.MAX_VALUE) {
        return null
    }
    val intValue = value.toInt()
    // Non-whole values fail the round trip: 3.5 truncates to 3, and 3.0 != 3.5, so the result is
    // null.
    return intValue.takeIf { it.toDouble() == value }
}

fun observeRealtimeReconnectSignals(connectionState: StateFlow<RealtimeConnectionState>?): Flow<Unit> {
    return connectionState
        ?.let { state ->
            flow {
                // Seeding with the current attempt id and dropping the replayed value keeps the
                // initial state from emitting.
                var connectedAttemptId: Long? = (state.value as? RealtimeConnectionState.Connected)?.attemptId
                state.drop(1).collect { next ->
                    if (next is RealtimeConnectionState.Connected) {
                        val shouldRefreshActiveList =
                            connectedAttemptId != next.attemptId &&
                                next.availability.canAttemptConnection
                        connectedAttemptId = next.attemptId
                        if (shouldRefreshActiveList) {
                            emit(Unit)
                        }
                    }
                }
            }
        }
        ?: emptyFlow()
}

internal fun checkClawResponse(code: Double?, message: String?, api: String) {
    if (code == 0.0) return
    // A null or blank message falls back to "<api> failed", and error throws it as an
    // IllegalStateException.
    val suffix = message?.trim()?.takeIf { it.isNotEmpty() } ?: "$api failed"
    error(suffix)
}

internal fun Int?.orMax(): Int = this ?: Int.MAX_VALUE
