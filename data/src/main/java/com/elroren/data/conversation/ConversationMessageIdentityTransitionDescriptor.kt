/*
 * Describes one recorded state-machine transition, including its revision, request and account
 * generations, and string flags, as passed to the observer.
 */
package com.elroren.data.conversation

data class ConversationMessageIdentityTransitionDescriptor(
    val machineId: String,
    val machineVersion: Int,
    val fromState: String,
    val event: String,
    val toState: String,
    val outcome: ConversationMessageIdentityTransitionOutcome,
    val stateRevision: Long,
    val requestGeneration: Long,
    val accountGeneration: Long,
    val flags: Map<String, String>,
)
