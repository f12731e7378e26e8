/*
 * Buffers engine-resolution state transitions until startEmitting is called, then reports each one
 * as an APM event. record and startEmitting share the pending queue and the emissionStarted flag
 * under one lock, but emit always runs after the lock is released. Before startEmitting, at most
 * MAX_PENDING_TRANSITIONS (8) are held. The first startEmitting call flushes them in recording
 * order, and later calls return at once.
 */
package com.elroren.experience

import android.util.Log
import com.bytedance.apm.ApmAgent
import com.elroren.core.platform.account.AppLogHelper
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import org.json.JSONObject

class AndroidAppEngineResolutionTransitionObserver : TransitionObserver {
    /**
     * Guards both pending and emissionStarted, which change together.
     */
    private val lock = Any()
    // Transitions recorded before startEmitting are buffered, keeping only the most recent ones.
    private val pending = ArrayDeque<TransitionDescriptor>()
    private var emissionStarted = false

    override fun record(descriptor: TransitionDescriptor) {
        // Only the emit-or-buffer decision is made under the lock, so slow reporting never blocks
        // other callers.
        val shouldEmit = synchronized(lock) {
            if (emissionStarted) {
                true
            } else {
                // With 8 already buffered, a ninth record drops the oldest, leaving the latest 8.
                if (pending.size == MAX_PENDING_TRANSITIONS) pending.removeFirst()
                pending.addLast(descriptor)
                false
            }
        }
        if (shouldEmit) emit(descriptor)
    }

    fun startEmitting() {
        val deferred = synchronized(lock) {
            // This return leaves startEmitting itself, so repeat calls flush nothing twice.
            if (emissionStarted) return
            emissionStarted = true
            // Copying before clearing lets the buffered items be emitted outside the lock.
            pending.toList().also { pending.clear() }
        }
        // Once the flag is set, concurrent record calls emit directly, so their events may be
        // reported before this flush finishes.
        deferred.forEach(::emit)
    }

    private fun emit(descriptor: TransitionDescriptor) {
        // Any exception, including one from startIfNeeded, is logged and swallowed, so record and
        // startEmitting never throw from reporting.
        runCatching {
            KmpRolloutSlardar.startIfNeeded(AppLogHelper.getDid())
            // Only APPLIED goes to the transition metric; every other outcome goes to the issue
            // metric.
            val metric = if (descriptor.outcome == TransitionOutcome.APPLIED) STATE_TRANSITION_EVENT else STATE_ISSUE_EVENT
            // The first object holds string fields, with to_state repeated as snapshot_state and
            // each flag prefixed, so "beta" becomes "flag_beta". The second holds numbers,
            // reporting a null requestGeneration as 0. The third is empty.
            ApmAgent.monitorEvent(
                metric,
                JSONObject()
                    .put("event_version", "1")
                    .put("machine_id", descriptor.machineId)
                    .put("machine_version", descriptor.machineVersion.toString())
                    .put("from_state", descriptor.fromState)
                    .put("event", descriptor.event)
                    .put("to_state", descriptor.toState)
                    .put("snapshot_state", descriptor.toState)
                    .put("snapshot_revision", descriptor.stateRevision.toString())
                    .put("transition_outcome", descriptor.outcome.name.lowercase())
                    .also { payload -> descriptor.flags.forEach { (key, value) -> payload.put("flag_$key", value) } },
                JSONObject()
                    .put("state_revision", descriptor.stateRevision)
                    .put("request_generation", descriptor.requestGeneration ?: 0L)
                    .put("account_generation", descriptor.accountGeneration),
                JSONObject()
            )
        }.onFailure { error -> Log.w(TAG, "Failed to report app engine transition", error) }
    }

    private companion object {
        const val TAG = "EngineResolutionState"
        const val STATE_TRANSITION_EVENT = "stability_state_transition"
        const val STATE_ISSUE_EVENT = "stability_state_issue"
        const val MAX_PENDING_TRANSITIONS = 8
    }
}
