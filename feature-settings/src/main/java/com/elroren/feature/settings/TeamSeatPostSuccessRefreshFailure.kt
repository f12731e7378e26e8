/*
 * Carries one post-success refresh failure: its flow, phase, ids, both generation counters and the
 * thrown error.
 */
package com.elroren.feature.settings

data class TeamSeatPostSuccessRefreshFailure(
    val flow: TeamSeatPostSuccessFlow,
    val phase: TeamSeatPostSuccessFailurePhase,
    val actionId: String,
    val operationId: String,
    val paymentGeneration: Long,
    val repositoryGeneration: Long,
    val error: Throwable,
)
