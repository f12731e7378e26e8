/*
 * Bundles the next store state with the commands, effects and outcome that a transition produced.
 */
package com.elroren.feature.deployment

data class DeploymentTransition(
    val state: DeploymentStoreState,
    val commands: List<DeploymentCommand> = emptyList(),
    val effects: List<DeploymentEffect> = emptyList(),
    val outcome: DeploymentTransitionOutcome = DeploymentTransitionOutcome.Applied,
)
