/*
 * Immutable record of one snapshot state transition, with its revision and generations.
 */
package com.elroren.data.enterprise

data class EnterprisePlanSnapshotTransition(
    val fromState: String,
    val event: String,
    val toState: String,
    val outcome: String,
    val revision: Long,
    val requestGeneration: Long,
    val accountGeneration: Long,
    val hasSnapshot: Boolean,
) {
    /**
     * Rebuilt on each read; its only key, has_snapshot, maps to "true" or "false".
     */
    val flags: Map<String, String>
        get() = mapOf("has_snapshot" to hasSnapshot.toString())
}
