/*
 * Holds one rollout result and remote outcome as strings while they wait in the Slardar queue.
 */
package com.elroren.experience

internal data class PendingRolloutResult(
    val rolloutResult: String,
    val remoteOutcome: String,
)
