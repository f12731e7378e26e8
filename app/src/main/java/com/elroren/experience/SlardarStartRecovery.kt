/*
 * Drives a one-shot SDK start through a small state machine (idle, starting, checking, ready,
 * failed), retrying once if a 15-second watchdog fires before the start's completion callback
 * arrives. beginAttempt bumps the attempt counter, arms the watchdog and calls start; completed
 * cancels the watchdog and moves to ready, while checkAttempt waits for afterSdkStartTask before
 * retrying or failing. Attempt numbers act as generations, so callbacks from a superseded attempt
 * are ignored. Each state change is recorded with the observer under an increasing revision, and
 * failures in logging or the observer are swallowed.
 */
package com.elroren.experience

import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome

internal class SlardarStartRecovery(
    private val schedule: (Long, () -> Unit) -> (() -> Unit),
    private val afterSdkStartTask: (() -> Unit) -> Unit,
    private val start: (retry: Boolean, completion: () -> Unit) -> Unit,
    private val onReady: () -> Unit,
    private val observer: TransitionObserver,
    private val diagnose: (String, Throwable?) -> Unit,
) {
    /**
     * Only startIfNeeded leaves "idle", and nothing leaves "failed", so later calls never restart
     * a failed start.
     */
    private var state = "idle"
    private var revision = 0L
    private var attempt = 0L
    private var cancelWatchdog: (() -> Unit)? = null

    val isReady: Boolean get() = state == "ready"

    fun startIfNeeded() {
        if (state != "idle") return
        beginAttempt()
    }

    private fun beginAttempt() {
        val current = attempt + 1L
        attempt = current
        transition("start", "starting")
        // Watchdog: if the start has not completed after 15 s, the attempt gets checked.
        try {
            cancelWatchdog = schedule(15_000L) { checkAttempt(current) }
        } catch (error: Throwable) {
            log("operation=schedule outcome=failed attempt=$attempt", error)
        }
        try {
            // The retry flag is true from the second attempt on; the completion captures current,
            // so a late callback from attempt 1 is treated as stale once attempt 2 has begun.
            start(attempt > 1L) { completed(current) }
        } catch (error: Throwable) {
            log("operation=start outcome=error attempt=$attempt", error)
        }
    }

    private fun checkAttempt(generation: Long) {
        cancelWatchdog = null
        // A watchdog from an older attempt, or one firing after ready, does nothing.
        if (generation != attempt || isReady) return
        transition("wait_elapsed", "checking")
        log("operation=start outcome=timeout attempt=$attempt", null)
        try {
            afterSdkStartTask {
                if (generation != attempt || isReady) return@afterSdkStartTask
                // Only one retry is made before giving up.
                if (attempt < 2L) {
                    beginAttempt()
                } else {
                    transition("retry_exhausted", "failed")
                    log("operation=start outcome=failed attempt=$attempt retry_scheduled=false", null)
                }
            }
        } catch (error: Throwable) {
            transition("check_failed", "failed")
            log("operation=start_check outcome=failed attempt=$attempt", error)
        }
    }

    private fun completed(generation: Long) {
        if (generation != attempt || isReady) {
            // A stale completion still records a "ready" event but keeps the current state, marked
            // IGNORED_STALE.
            transition("ready", state, TransitionOutcome.IGNORED_STALE)
            return
        }
        try { cancelWatchdog?.invoke() } catch (error: Throwable) {
            log("operation=cancel_watchdog outcome=error attempt=$attempt", error)
        }
        cancelWatchdog = null
        transition("ready", "ready")
        onReady()
    }

    private fun transition(
        event: String,
        nextState: String,
        outcome: TransitionOutcome = TransitionOutcome.APPLIED,
    ) {
        // Incremented before the descriptor is built, so the first transition carries revision 1.
        revision += 1L
        val descriptor = TransitionDescriptor(
            "kmp_rollout_slardar_start",
            1,
            null,
            state,
            event,
            nextState,
            outcome,
            revision,
            attempt,
            0L,
            emptyMap(),
        )
        state = nextState
        try { observer.record(descriptor) } catch (error: Throwable) {
            log("operation=transition outcome=error attempt=$attempt", error)
        }
    }

    private fun log(fields: String, error: Throwable?) =
        runCatching {
            diagnose("$fields snapshot_state=$state snapshot_revision=$revision", error)
        }.getOrElse { }
}
