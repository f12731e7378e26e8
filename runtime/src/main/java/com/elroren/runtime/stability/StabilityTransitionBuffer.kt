/*
 * Keeps a bounded in-memory history of transition snapshots, grouped by machine and action.
 * Snapshots without an action are grouped by their generations instead. record updates the map
 * atomically through the state flow, capping each list and the group count. Both recent overloads
 * read the current map without locking.
 */
package com.elroren.runtime.stability

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class StabilityTransitionBuffer(
    private val maxActions: Int = 32,
    private val maxTransitionsPerAction: Int = 12,
) {
    private val transitions =
        MutableStateFlow<Map<TransitionKey, List<StabilityTransitionSnapshot>>>(emptyMap())

    init {
        require(maxActions > 0) { "maxActions must be positive" }
        require(maxTransitionsPerAction > 0) {
            "maxTransitionsPerAction must be positive"
        }
    }

    fun record(snapshot: StabilityTransitionSnapshot) {
        val key = snapshot.transitionKey()
        transitions.update { current ->
            val existing = current[key].orEmpty()
            // Keeps only the newest maxTransitionsPerAction entries; with 12, a 13th record drops
            // the first.
            val updated = (existing + snapshot).takeLast(maxTransitionsPerAction)
            val withNew = current + (key to updated)
            // Maps built with + keep insertion order, so the evicted key is the group added first,
            // even if it was just updated. Only a new key can push the size past maxActions.
            if (withNew.size > maxActions) withNew - withNew.keys.first() else withNew
        }
    }

    fun recent(snapshot: StabilityTransitionSnapshot): List<StabilityTransitionSnapshot> = transitions.value[snapshot.transitionKey()] ?: emptyList()

    /**
     * With a null actionId, this merges every generation group for the machine, orders them by
     * stateRevision and returns the newest maxTransitionsPerAction.
     */
    fun recent(
        machineId: String,
        actionId: String?,
    ): List<StabilityTransitionSnapshot> = transitions.value
        .filterKeys { key ->
            key.machineId == machineId && key.actionId == actionId
        }
        .values
        .flatten()
        .sortedBy { it.stateRevision }
        .takeLast(maxTransitionsPerAction)

    // Snapshots without an action are additionally keyed by their generations.
    private fun StabilityTransitionSnapshot.transitionKey(): TransitionKey = TransitionKey(
        machineId = machineId,
        actionId = actionId,
        requestGeneration = requestGeneration.takeIf { actionId == null },
        accountGeneration = accountGeneration.takeIf { actionId == null },
    )

    data class TransitionKey(
        val machineId: String,
        val actionId: String?,
        val requestGeneration: Long?,
        val accountGeneration: Long?,
    )
}
