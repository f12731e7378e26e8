/*
 * Pairs an identity snapshot with optional page and action snapshots.
 */
package com.elroren.runtime.stability

data class EventContextSnapshot(
    val identity: StabilityIdentitySnapshot,
    val page: StabilityPageSnapshot?,
    val action: StabilityActionSnapshot?,
)
