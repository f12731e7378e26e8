/*
 * Result of one reduction: the next state plus an optional mutation to run.
 */
package com.elroren.feature.device

data class ComputerPlayerTaskActionReduction(
    val state: ComputerPlayerTaskActionState,
    val mutation: ComputerPlayerTaskMutation? = null
)
