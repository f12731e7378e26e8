/*
 * Queues chat input-area diagnostics and forwards them to stability reporting from a single
 * coroutine in the given scope. report places each diagnostic in a bounded channel that drops the
 * oldest when full. The consumer started in init skips repeats of the same message and error class
 * within a time window. It sends invariant violations as categorized error events and everything
 * else as formatted errors. close ends the queue and cancels the scope.
 */
package com.elroren.launcher

import com.elroren.inputarea.ClawInteractionInvariantViolation
import com.elroren.runtime.stability.CozeSlardarReporter
import com.elroren.runtime.stability.CozeStability
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock

// Keep diagnostics bounded; the oldest pending diagnostic is dropped when the queue is full.
private const val chatInputAreaDiagnosticQueueCapacity: Int = 8

internal class ChatInputAreaStabilityReporter(
    private val stability: CozeStability?,
    private val scope: CoroutineScope,
    private val stackFormatter: ((Throwable) -> String)? = null,
    private val nowMillis: () -> Long = { Clock.System.now().toEpochMilliseconds() },
    private val deduplicationWindowMillis: Long = 30_000L,
) {
    private val slardarReporter = CozeSlardarReporter(stability, nowMillis)
    private val pendingDiagnostics =
        Channel<PendingDiagnostic>(
            capacity = chatInputAreaDiagnosticQueueCapacity,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )
    // Last report time per diagnostic key; only the consumer coroutine reads or writes it, and
    // entries are never removed.
    private val lastReportedAtMillis = mutableMapOf<String, Long>()

    init {
        // The for loop runs until the channel is closed, so diagnostics are processed one at a
        // time in send order.
        scope.launch {
            for (pendingDiagnostic in pendingDiagnostics) {
                process(pendingDiagnostic)
            }
        }
    }

    fun report(
        message: String,
        error: Throwable,
    ) {
        // With no stability sink nothing is queued, so reports are dropped here rather than in
        // process.
        if (stability == null) return
        // The trySend result is ignored: after close the diagnostic is lost.
        pendingDiagnostics.trySend(
            PendingDiagnostic(
                message = message,
                error = error,
            ),
        )
    }

    fun close() {
        pendingDiagnostics.close()
        scope.cancel()
    }

    private suspend fun process(pendingDiagnostic: PendingDiagnostic) {
        val stability = stability ?: return
        val key = diagnosticKey(pendingDiagnostic.message, pendingDiagnostic.error)
        val now = nowMillis()
        val lastReportedAt = lastReportedAtMillis[key]
        // With a 30000 ms window and a last report at 1000, a repeat at 20000 is skipped and one
        // at 31000 is sent; if the clock moved backwards, it is sent.
        if (lastReportedAt != null && now >= lastReportedAt && now - lastReportedAt < deduplicationWindowMillis) {
            return
        }
        // Recorded before reporting, so a report that throws still suppresses repeats for the
        // window.
        lastReportedAtMillis[key] = now
        val invariantViolation = pendingDiagnostic.error as? ClawInteractionInvariantViolation
        if (invariantViolation != null) {
            slardarReporter.errorEvent(
                eventName = "BIZ_INVARIANT_VIOLATION",
                error = invariantViolation,
                categories =
                    buildMap {
                        put("module", "input_area")
                        put("scene", invariantViolation.scene)
                        invariantViolation.api?.let { put("api", it) }
                    },
            )
            return
        }

        try {
            stability.reportError(
                createChatInputAreaDiagnosticError(
                    message = pendingDiagnostic.message,
                    error = pendingDiagnostic.error,
                ).copy(
                    stack = stackFormatter?.invoke(pendingDiagnostic.error),
                ),
            )
        } catch (_: Throwable) {
            // Failures while reporting are ignored.
        }
    }

    // For example, message "send failed" with an IllegalStateException gives "send
    // failed:IllegalStateException"; a class without a simple name falls back to "Throwable".
    private fun diagnosticKey(message: String, error: Throwable): String =
        "$message:${error::class.simpleName ?: "Throwable"}"

    data class PendingDiagnostic(
        val message: String,
        val error: Throwable,
    )
}
