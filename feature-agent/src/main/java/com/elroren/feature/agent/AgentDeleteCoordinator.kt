/*
 * Runs one agent delete after checking the delete policy and the typed confirmation. Two flags
 * persist across calls, so one instance covers a single delete flow. Calls made while a delete is
 * pending get InProgress, and calls after a success get Success without deleting again.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentProfile
import com.elroren.domain.device.policyFor

class AgentDeleteCoordinator {
    private var isSubmitting: Boolean = false
    private var isCompleted: Boolean = false

    suspend fun submit(
        profile: AgentProfile?,
        currentUserId: String,
        confirmation: String,
        deleteAgent: suspend (String) -> Result<Unit>,
        onDeleted: () -> Unit
    ): AgentDeleteSubmission {
        // A second call made while the first is suspended in deleteAgent returns here at once.
        if (isSubmitting) return AgentDeleteSubmission.InProgress
        if (isCompleted) return AgentDeleteSubmission.Success
        // A missing profile, a denied Delete or a non-matching confirmation each give Blocked
        // without calling deleteAgent.
        val stableProfile = profile ?: return AgentDeleteSubmission.Blocked
        if (!stableProfile.policyFor(currentUserId).allows(AgentProfileMutation.Delete)) {
            return AgentDeleteSubmission.Blocked
        }
        if (!isAgentDeleteConfirmationMatch(stableProfile.name, confirmation)) {
            return AgentDeleteSubmission.Blocked
        }

        isSubmitting = true
        return try {
            // Only success sets isCompleted and calls onDeleted; a failure leaves it unset so a
            // later call can retry.
            deleteAgent(stableProfile.id).fold(
                onSuccess = {
                    isCompleted = true
                    onDeleted()
                    AgentDeleteSubmission.Success
                },
                onFailure = { error -> AgentDeleteSubmission.Failure(error) }
            )
        } finally {
            // Cleared in finally, so an exception from deleteAgent or onDeleted cannot leave
            // InProgress stuck.
            isSubmitting = false
        }
    }
}
