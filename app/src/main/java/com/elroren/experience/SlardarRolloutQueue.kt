package com.elroren.experience

import java.util.ArrayDeque

internal class SlardarRolloutQueue(
    private val send: (PendingRolloutResult) -> Boolean,
    private val diagnose: (String, Throwable?) -> Unit,
) {
    data class Delivery(
        val result: PendingRolloutResult,
        var failures: Int = 0,
    )

    private val pending = ArrayDeque<Delivery>()
    private var lastEnqueued: PendingRolloutResult? = null

    fun submit(result: PendingRolloutResult) {
        // Skip re-enqueueing the same result twice in a row; the oldest entry is dropped once 4 are pending.
        if (lastEnqueued != result) {
            if (pending.size == 4) {
                pending.removeFirst()
                log("operation=enqueue outcome=dropped reason=queue_full", null)
            }
            pending.addLast(Delivery(result))
            lastEnqueued = result
        }
        // Flushes even when the result was a repeat, so a repeated submit also retries whatever is
        // still pending.
        flush()
    }

    fun flush() {
        // Sends in order; stops at the first refused or failed delivery and keeps it for the next flush.
        while (pending.isNotEmpty()) {
            val current = pending.first()
            try {
                // A false return stops the flush without counting a failure; only a thrown error
                // raises failures.
                if (!send(current.result)) return
                pending.removeFirst()
                if (current.failures > 0) {
                    // Attempt counts thrown sends plus this one: after two errors, success logs
                    // attempt=3.
                    log("operation=report outcome=success attempt=${current.failures + 1}", null)
                }
            } catch (error: Throwable) {
                current.failures += 1
                log("operation=report outcome=error attempt=${current.failures} retry_on_next_refresh=true", error)
                return
            }
        }
    }

    /**
     * Diagnose errors are swallowed so logging never interrupts a flush.
     */
    private fun log(fields: String, error: Throwable?) =
        runCatching { diagnose(fields, error) }.getOrElse { }
}
