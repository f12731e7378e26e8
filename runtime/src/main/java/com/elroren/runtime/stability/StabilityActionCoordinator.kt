/*
 * Tracks stability actions from start to a terminal result and reports each transition through
 * CozeStability. start builds a snapshot from the current identity and page and stores it in a map
 * held by a MutableStateFlow, keyed by action id. While doing so it sweeps out expired slots and
 * evicts the oldest live one when the cap is reached, then emits a start event. attachOperation,
 * finish and abandonForAccountChange later change or remove entries, and every terminal path goes
 * through reportTerminal. Exceptions thrown by any call into stability are caught and dropped, so
 * they never reach the caller.
 */
package com.elroren.runtime.stability

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Clock and id source are injected functions, and every timestamp in this class comes from
 * currentTimeMillis; defaultTtlMillis is five minutes.
 */
class StabilityActionCoordinator(
    private val stability: CozeStability,
    private val currentTimeMillis: () -> Long,
    private val idFactory: () -> String = ::newStabilityId,
    private val maxActiveActions: Int = 32,
    private val defaultTtlMillis: Long = 5 * 60_000L,
) {
    /**
     * Holds one active action: its latest snapshot plus its start and expiry times. Expiry is only
     * checked inside start, so an expired slot stays active until the next start call.
     */
    data class ActionSlot(
        val snapshot: StabilityActionSnapshot,
        val startedAtMillis: Long,
        val expiresAtMillis: Long,
    )

    /**
     * The map is replaced atomically via update, which may rerun its lambda under contention, so
     * each lambda clears any outside list it fills before filling it.
     */
    private val active = MutableStateFlow<Map<String, ActionSlot>>(emptyMap())

    init {
        /**
         * Construction fails with IllegalArgumentException for a cap of zero or less.
         */
        require(maxActiveActions > 0) { "maxActiveActions must be positive" }
    }

    /**
     * Registers a new action and returns its handle. The origin view id is null when no page
     * snapshot exists or the lookup throws.
     */
    fun start(
        spec: StabilityActionSpec,
        ttlMillis: Long = defaultTtlMillis,
    ): StabilityActionHandle {
        val now = currentTimeMillis()
        val identity = currentIdentitySnapshot()
        val snapshot =
            StabilityActionSnapshot(
                actionId = idFactory(),
                module = spec.module,
                scene = spec.scene,
                actionType = spec.actionType,
                flowName = spec.flowName,
                originViewId = currentPageSnapshot()?.viewId,
                originAccountGeneration = identity.accountGeneration,
            )
        // TTL is forced to at least 1 ms: starting at 1000 with ttlMillis 0 gives expiresAtMillis
        // 1001 rather than an already-expired slot.
        val slot =
            ActionSlot(
                snapshot = snapshot,
                startedAtMillis = now,
                expiresAtMillis = now + ttlMillis.coerceAtLeast(1),
            )
        val expiredAndEvicted = mutableListOf<ActionSlot>()
        // Slots whose expiry is at or before now go to expired and the rest are retained; the new
        // slot is always added last.
        active.update { current ->
            expiredAndEvicted.clear()
            val expired = mutableListOf<ActionSlot>()
            val retained = mutableListOf<ActionSlot>()
            current.values.forEach { existing ->
                if (existing.expiresAtMillis <= now) {
                    expired += existing
                } else {
                    retained += existing
                }
            }
            // At capacity: evict the oldest live action to make room for the new one.
            if (retained.size >= maxActiveActions) {
                // With maxActiveActions 32 and 32 live slots, the slot with the smallest
                // startedAtMillis moves to expired, so the map again holds 32 after the new slot
                // is added. On ties, the first one found is evicted.
                val oldest = retained.minByOrNull { it.startedAtMillis }
                if (oldest != null) {
                    retained.remove(oldest)
                    expired += oldest
                }
            }
            retained += slot
            // This list is filled only at the end of each lambda run, so after update returns it
            // matches the map that was actually committed.
            expiredAndEvicted += expired
            retained.associateBy { it.snapshot.actionId }
        }
        // Publishing follows the state swap. Expired and evicted slots are then closed as
        // ABANDONED with now as their end time, before the start event goes out.
        updateActiveAction(snapshot.actionId, snapshot)
        expiredAndEvicted.forEach { expiredSlot ->
            reportTerminal(expiredSlot, StabilityActionResult.ABANDONED, now, error = null)
        }
        reportLifecycle(ACTION_START_EVENT, slot, result = null, endedAtMillis = now, error = null)
        // The context element gets the action id and a reference to snapshot, so it can look up
        // the action's current state rather than this initial one.
        return StabilityActionHandle(
            actionId = snapshot.actionId,
            contextElement = RuntimeStabilityActionElement(actionId = snapshot.actionId, snapshotProvider = ::snapshot),
        )
    }

    /**
     * Records an operation id and returns the updated snapshot. A blank id changes nothing and
     * returns the current snapshot, and an unknown action id returns null.
     */
    fun attachOperation(actionId: String, operationId: String): StabilityActionSnapshot? {
        val normalized = operationId.takeIf { it.isNotBlank() } ?: return snapshot(actionId)
        var updated: StabilityActionSnapshot? = null
        // Because update is inline, the return inside the lambda exits attachOperation itself, and
        // no new map is written when the action is gone.
        active.update { current ->
            val existing = current[actionId] ?: return null
            val next =
                existing.copy(
                    snapshot = existing.snapshot.copy(operationId = normalized),
                )
            updated = next.snapshot
            current + (actionId to next)
        }
        // Stability is told only when the update committed.
        updated?.let { updateActiveAction(actionId, it) }
        return updated
    }

    /**
     * Returns false when the id is no longer active, for example after a second finish, an
     * eviction or an account-change abandon.
     */
    fun finish(
        handle: StabilityActionHandle,
        result: StabilityActionResult,
        error: Throwable? = null,
    ): Boolean {
        // Removing before reporting means that, of two finish calls on one handle, only one gets
        // the slot and reports.
        val slot = remove(handle.actionId) ?: return false
        reportTerminal(slot, result, currentTimeMillis(), error)
        return true
    }

    /**
     * Keeps only actions started under nextAccountGeneration and closes all others as ABANDONED,
     * with one shared end timestamp.
     */
    fun abandonForAccountChange(nextAccountGeneration: Long) {
        val abandoned = mutableListOf<ActionSlot>()
        active.update { current ->
            abandoned.clear()
            current.filter { (_, slot) ->
                val keep = slot.snapshot.originAccountGeneration == nextAccountGeneration
                if (!keep) {
                    abandoned += slot
                }
                keep
            }
        }
        val now = currentTimeMillis()
        abandoned.forEach { slot ->
            reportTerminal(slot, StabilityActionResult.ABANDONED, now, error = null)
        }
    }

    /**
     * Returns null for unknown, finished, evicted or abandoned ids.
     */
    fun snapshot(actionId: String): StabilityActionSnapshot? = active.value[actionId]?.snapshot

    fun activeCount(): Int = active.value.size

    /**
     * Returns the removed slot, or null with the map left unchanged.
     */
    private fun remove(actionId: String): ActionSlot? {
        var removed: ActionSlot? = null
        active.update { current ->
            removed = current[actionId]
            if (removed == null) {
                current
            } else {
                current - actionId
            }
        }
        return removed
    }

    /**
     * Clears the action in stability and emits the terminal event. For FAILURE with a non-null
     * error it also sends the throwable, tagged with module, scene, action type and flow name when
     * present.
     */
    private fun reportTerminal(
        slot: ActionSlot,
        result: StabilityActionResult,
        endedAtMillis: Long,
        error: Throwable?,
    ) {
        updateActiveAction(slot.snapshot.actionId, null)
        reportLifecycle(ACTION_TERMINAL_EVENT, slot, result, endedAtMillis, error)
        if (result == StabilityActionResult.FAILURE && error != null) {
            try {
                stability.reportThrowableLightweight(
                    throwable = error,
                    source = "action_failure",
                    categories =
                        buildMap {
                            put("module", slot.snapshot.module)
                            put("scene", slot.snapshot.scene)
                            put("action_type", slot.snapshot.actionType)
                            slot.snapshot.flowName?.let { put("flow_name", it) }
                        },
                    action = slot.snapshot,
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * A null result marks a start event, which carries only started_at_ms and started_count 1. Any
     * result adds end time, duration and one-hot result counters.
     */
    private fun reportLifecycle(
        eventName: String,
        slot: ActionSlot,
        result: StabilityActionResult?,
        endedAtMillis: Long,
        error: Throwable?,
    ) {
        val terminal = result != null
        // Only SUCCESS and FAILURE are KPI-eligible; CANCELLED and ABANDONED are terminal but
        // ineligible.
        val eligible = result == StabilityActionResult.SUCCESS || result == StabilityActionResult.FAILURE
        val success = result == StabilityActionResult.SUCCESS
        try {
            // Sampling is forced and keyed by action id, so the start and terminal events of one
            // action share a key.
            stability.reportEvent(
                StabilityCustomEvent(
                    name = eventName,
                    stream = StabilityStream.KPI,
                    samplingKey = "${slot.snapshot.actionId}:action_lifecycle:v1",
                    samplingMode = StabilitySamplingMode.FORCED,
                    action = slot.snapshot,
                    metrics =
                        buildMap {
                            put("event_version", 1)
                            put("started_at_ms", slot.startedAtMillis)
                            put("started_count", if (result == null) 1 else 0)
                            if (result != null) {
                                put("ended_at_ms", endedAtMillis)
                                // Starting at 1000 and ending at 1500 gives 500; an end before the
                                // start is clamped to 0.
                                put("duration_ms", (endedAtMillis - slot.startedAtMillis).coerceAtLeast(0))
                                put("terminal_count", 1)
                                put("kpi_eligible_count", if (eligible) 1 else 0)
                                put("success_count", if (success) 1 else 0)
                                put("failure_count", if (result == StabilityActionResult.FAILURE) 1 else 0)
                                put("cancelled_count", if (result == StabilityActionResult.CANCELLED) 1 else 0)
                                put("abandoned_count", if (result == StabilityActionResult.ABANDONED) 1 else 0)
                            }
                        },
                    categories =
                        buildMap {
                            put("event_version", "1")
                            put("kpi_definition_version", "1")
                            put("lifecycle_phase", if (result == null) "start" else "terminal")
                            put("terminal", terminal.toString())
                            if (result != null) {
                                put("result", result.name.lowercase())
                                put("kpi_eligible", eligible.toString())
                                put("is_success", success.toString())
                                put("has_operation_id", (!slot.snapshot.operationId.isNullOrBlank()).toString())
                            }
                            if (error != null) {
                                // Uses the qualified class name, falling back to the simple name
                                // and then to an empty string.
                                put("error_type", error::class.qualifiedName ?: error::class.simpleName.orEmpty())
                            }
                        },
                ),
            )
        } catch (e: Exception) {
        }
    }

    /**
     * If the lookup throws, falls back to a default-constructed snapshot so start still proceeds.
     */
    private fun currentIdentitySnapshot(): StabilityIdentitySnapshot =
        try {
            stability.currentIdentitySnapshot()
        } catch (e: Exception) {
            StabilityIdentitySnapshot()
        }

    private fun currentPageSnapshot(): StabilityPageSnapshot? =
        try {
            stability.currentPageSnapshot()
        } catch (e: Exception) {
            null
        }

    private fun updateActiveAction(
        actionId: String,
        snapshot: StabilityActionSnapshot?,
    ) {
        try {
            stability.updateActiveAction(actionId, snapshot)
        } catch (e: Exception) {
        }
    }

    private companion object {
        const val ACTION_START_EVENT: String = "stability_action_start"
        const val ACTION_TERMINAL_EVENT: String = "stability_action_terminal"
    }
}
