/*
 * Keeps at most one pending jump to a message in a session, exposed read-only as a StateFlow and
 * shared through a composition local. queue replaces any earlier target with a new request id and
 * queue time. activeTarget returns that target only for a matching session and for five seconds
 * after queueing. consume clears it only if no newer request replaced it.
 */
package com.elroren.launcher

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.datetime.Clock

internal class SessionSearchMessageNavigation(
    private val currentTimeMillis: () -> Long = {
        Clock.System.now().toEpochMilliseconds()
    },
) {
    private val mutablePendingTarget = MutableStateFlow<SessionSearchMessageTarget?>(null)

    val pendingTarget: StateFlow<SessionSearchMessageTarget?> = mutablePendingTarget.asStateFlow()

    private var nextRequestId = 0L

    fun queue(
        sessionId: String,
        messageId: String,
        createdAtMillis: Long,
    ) {
        // Blank ids are dropped, so any earlier target stays pending.
        if (sessionId.isBlank() || messageId.isBlank()) return
        nextRequestId += 1L
        mutablePendingTarget.value = SessionSearchMessageTarget(
            requestId = nextRequestId,
            sessionId = sessionId,
            messageId = messageId,
            createdAtMillis = createdAtMillis,
            queuedAtMillis = currentTimeMillis(),
        )
    }

    fun activeTarget(
        sessionId: String,
        pending: SessionSearchMessageTarget? = mutablePendingTarget.value,
    ): SessionSearchMessageTarget? {
        if (pending == null || pending.sessionId != sessionId) return null
        return pending.takeUnless {
            // Queued at 1000, a read at 6000 still returns the target, but 6001 gives 5001 > 5000
            // and null.
            currentTimeMillis() - it.queuedAtMillis > SessionSearchMessageTargetTtlMillis
        }
    }

    fun consume(requestId: Long) {
        val pending = mutablePendingTarget.value ?: return
        if (pending.requestId == requestId) {
            // compareAndSet keeps a newer target queued after the read from being wiped.
            mutablePendingTarget.compareAndSet(pending, null)
        }
    }
}

internal val LocalSessionSearchMessageNavigation: ProvidableCompositionLocal<SessionSearchMessageNavigation?> =
    compositionLocalOf { null }

private const val SessionSearchMessageTargetTtlMillis = 5_000L
