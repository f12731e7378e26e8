/*
 * Outcomes of a profile edit: saved, profile deleted, edit not permitted, or failed with its
 * error.
 */
package com.elroren.feature.agent

sealed interface AgentProfileEditSubmission {
    data object Success : AgentProfileEditSubmission
    data object Deleted : AgentProfileEditSubmission
    data object Blocked : AgentProfileEditSubmission
    data class Failure(val error: Throwable) : AgentProfileEditSubmission
}
