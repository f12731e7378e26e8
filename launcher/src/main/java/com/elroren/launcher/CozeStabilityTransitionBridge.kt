/*
 * Turns state-machine transitions into diagnostic events. Each descriptor is trimmed to a bounded
 * snapshot and stored in the transition buffer, then reported as a custom event whose categories
 * carry the states, flags and a path of recent target states. Outcomes other than APPLIED are
 * reported as issues every time. APPLIED transitions are reported only while their report key has
 * fewer than 12 reports, counted in a map updated by compare-and-set. Exceptions other than
 * cancellation are swallowed, so recording never fails the caller.
 */
package com.elroren.launcher

import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityActionCoordinator
import com.elroren.runtime.stability.StabilityCustomEvent
import com.elroren.runtime.stability.StabilitySamplingMode
import com.elroren.runtime.stability.StabilityStream
import com.elroren.runtime.stability.StabilityTransitionBuffer
import com.elroren.runtime.stability.StabilityTransitionSnapshot
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Connects domain state transitions to stability diagnostics.
 */
internal class CozeStabilityTransitionBridge(
    private val stability: CozeStability,
    private val actionCoordinator: StabilityActionCoordinator,
    private val buffer: StabilityTransitionBuffer,
) : TransitionObserver {
    /**
     * Holds the count of reported APPLIED transitions per report key; a MutableStateFlow is used
     * so reserveAppliedTransition can update it with compareAndSet from any thread without
     * locking.
     */
    private val reportedTransitions = MutableStateFlow<Map<String, Int>>(emptyMap())

    override fun record(descriptor: TransitionDescriptor) {
        try {
            val transitionSnapshot = descriptor.toRuntimeSnapshot()
            // Every transition is buffered; applied transitions are reported a limited number of times per key.
            buffer.record(transitionSnapshot)
            // The buffer is written before the cap check, so transitions past the cap still appear
            // in the state paths of later events.
            if (descriptor.outcome == TransitionOutcome.APPLIED &&
                !reserveAppliedTransition(reportKey(transitionSnapshot))
            ) {
                return
            }
            // The buffer's recent entries for this snapshot are joined by their target states, so
            // targets A, B, C give "A>B>C", cut to 512 characters.
            val recent =
                buffer
                    .recent(transitionSnapshot)
                    .joinToString(separator = ">") { it.toState }
                    .take(MAX_STATE_PATH_LENGTH)
            val eventName =
                if (descriptor.outcome == TransitionOutcome.APPLIED) {
                    STATE_TRANSITION_EVENT
                } else {
                    STATE_ISSUE_EVENT
                }
            // The sampling key is the action id when there is one, otherwise the report key, so
            // sampling is grouped per action or per machine and generation.
            stability.reportEvent(
                StabilityCustomEvent(
                    name = eventName,
                    stream = StabilityStream.DIAGNOSTIC,
                    samplingKey = descriptor.actionId ?: reportKey(transitionSnapshot),
                    // Issues and action-bound transitions are always reported; other applied
                    // transitions use the configured sampling.
                    samplingMode =
                        if (descriptor.outcome != TransitionOutcome.APPLIED) {
                            StabilitySamplingMode.FORCED
                        } else if (descriptor.actionId != null) {
                            StabilitySamplingMode.FORCED
                        } else {
                            StabilitySamplingMode.CONFIGURED
                        },
                    action = descriptor.actionId?.let(actionCoordinator::snapshot),
                    metrics =
                        buildMap {
                            put("state_revision", descriptor.stateRevision)
                            // request_generation is added only when the descriptor has one.
                            descriptor.requestGeneration?.let { put("request_generation", it) }
                            put("account_generation", descriptor.accountGeneration)
                        },
                    categories =
                        buildMap {
                            put("event_version", "1")
                            put("machine_id", transitionSnapshot.machineId)
                            put("machine_version", descriptor.machineVersion.toString())
                            put("from_state", transitionSnapshot.fromState)
                            put("event", transitionSnapshot.event)
                            put("to_state", transitionSnapshot.toState)
                            // Mirrors to_state under a second key.
                            put("snapshot_state", transitionSnapshot.toState)
                            put("snapshot_revision", transitionSnapshot.stateRevision.toString())
                            put("transition_outcome", descriptor.outcome.name.lowercase())
                            put(
                                "correlation_scope",
                                if (descriptor.actionId != null) "action" else "state_machine",
                            )
                            if (recent.isNotEmpty()) {
                                put("state_path", recent)
                            }
                            // Only the first 16 flags are sent, each key and value cut to 64
                            // characters and each key prefixed with "flag_".
                            descriptor.flags.entries.take(MAX_FLAGS).forEach { (key, value) ->
                                put("flag_${key.take(MAX_FLAG_LENGTH)}", value.take(MAX_FLAG_LENGTH))
                            }
                        },
                ),
            )
        } catch (throwable: CancellationException) {
            // Cancellation is rethrown so it is not swallowed along with reporting failures.
            throw throwable
        } catch (throwable: Exception) {
            // Reporting failures are ignored.
        }
    }

    /**
     * Returns true and counts one more report while the key is under the cap; the loop retries
     * when another thread changed the map between the read and compareAndSet. Example: a key at 11
     * moves to 12 and returns true, and the next call sees 12 and returns false.
     */
    private fun reserveAppliedTransition(reportKey: String): Boolean {
        while (true) {
            val current = reportedTransitions.value
            val observed = current[reportKey] ?: 0
            if (observed >= MAX_REPORTED_TRANSITIONS_PER_ACTION) return false
            // The map built by plus keeps insertion order, so the key evicted below is the oldest
            // one; an evicted key loses its count and can be reported again.
            var next = current + (reportKey to observed + 1)
            // Drop the first key once more keys are tracked than allowed.
            if (next.size > MAX_TRACKED_ACTIONS) next = next - next.keys.first()
            if (reportedTransitions.compareAndSet(current, next)) return true
        }
    }

    /**
     * Example: machine "m" with action "a1" gives "m:action:a1"; with no action, account
     * generation 3 and no request generation it gives "m:state:3:session".
     */
    private fun reportKey(snapshot: StabilityTransitionSnapshot): String =
        buildString {
            append(snapshot.machineId)
            append(':')
            if (snapshot.actionId != null) {
                append("action:")
                append(snapshot.actionId)
            } else {
                append("state:")
                append(snapshot.accountGeneration)
                append(':')
                append(snapshot.requestGeneration ?: "session")
            }
        }

    /**
     * Each text field is cut to its limit so buffered snapshots and event categories stay bounded;
     * the outcome is kept as its lowercase enum name.
     */
    private fun TransitionDescriptor.toRuntimeSnapshot(): StabilityTransitionSnapshot =
        StabilityTransitionSnapshot(
            machineId = machineId.take(MAX_MACHINE_ID_LENGTH),
            machineVersion = machineVersion,
            actionId = actionId,
            fromState = fromState.take(MAX_SEMANTIC_NAME_LENGTH),
            event = event.take(MAX_SEMANTIC_NAME_LENGTH),
            toState = toState.take(MAX_SEMANTIC_NAME_LENGTH),
            outcome = outcome.name.lowercase(),
            stateRevision = stateRevision,
            requestGeneration = requestGeneration,
            accountGeneration = accountGeneration,
            flags =
                flags.entries
                    .take(MAX_FLAGS)
                    .associate { (key, value) ->
                        key.take(MAX_FLAG_LENGTH) to value.take(MAX_FLAG_LENGTH)
                    },
        )

    private companion object {
        const val STATE_TRANSITION_EVENT: String = "stability_state_transition"
        const val STATE_ISSUE_EVENT: String = "stability_state_issue"
        // The cap is counted per report key, which also covers keys built without an action.
        const val MAX_REPORTED_TRANSITIONS_PER_ACTION: Int = 12
        const val MAX_TRACKED_ACTIONS: Int = 32
        const val MAX_MACHINE_ID_LENGTH: Int = 128
        const val MAX_SEMANTIC_NAME_LENGTH: Int = 64
        const val MAX_STATE_PATH_LENGTH: Int = 512
        const val MAX_FLAGS: Int = 16
        const val MAX_FLAG_LENGTH: Int = 64
    }
}
