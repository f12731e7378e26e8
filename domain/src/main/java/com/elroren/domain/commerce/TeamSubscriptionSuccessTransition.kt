/*
 * Records one step as its before and after states, the event and its outcome, and the generation,
 * dialog, organization and selection values; flowGeneration may be null.
 */
package com.elroren.domain.commerce

data class TeamSubscriptionSuccessTransition(
    val fromState: TeamSubscriptionSuccessMachineState,
    val event: TeamSubscriptionSuccessTransitionEvent,
    val toState: TeamSubscriptionSuccessMachineState,
    val outcome: TeamSubscriptionSuccessTransitionOutcome,
    val flowGeneration: Long?,
    val accountScopeGeneration: Long,
    val dialogVisible: Boolean,
    val hasOrganization: Boolean,
    val selectionStatus: TeamCreateSelectionStatus,
)
