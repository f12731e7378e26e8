/*
 * Results of a delete submission; only Failure carries data, the error from the failed delete.
 */
package com.elroren.feature.agent

sealed interface AgentDeleteSubmission {
    data object Success : AgentDeleteSubmission
    data object Blocked : AgentDeleteSubmission
    data object InProgress : AgentDeleteSubmission
    data class Failure(val error: Throwable) : AgentDeleteSubmission
}
