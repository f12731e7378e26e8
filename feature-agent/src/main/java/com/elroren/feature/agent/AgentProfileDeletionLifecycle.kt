/*
 * Loads a profile, returns Deleted or Blocked before any write when it is deleted or the given
 * user lacks edit rights, otherwise runs the update and maps its outcome to a submission result.
 * Cancellation is checked after each suspend call, and cancellation errors carried inside a Result
 * are rethrown, not reported as Failure.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentProfile
import com.elroren.domain.device.policyFor
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

internal suspend fun updateAgentProfileIfActive(
    agentId: String,
    currentUserId: String? = null,
    loadProfile: suspend (String) -> Result<AgentProfile>,
    updateProfile: suspend (String) -> Result<Unit>,
): AgentProfileEditSubmission {
    val profile = loadProfile(agentId)
        .also { coroutineContext.ensureActive() }
        .getOrElse { error ->
            if (error is CancellationException) throw error
            return AgentProfileEditSubmission.Failure(error)
        }

    if (profile.isDeleted) {
        return AgentProfileEditSubmission.Deleted
    }

    // A null user skips the permission check, so only the deleted check guards the write.
    if (currentUserId != null && !profile.policyFor(currentUserId).canEditProfile) {
        return AgentProfileEditSubmission.Blocked
    }

    coroutineContext.ensureActive()

    return updateProfile(profile.id)
        .also { coroutineContext.ensureActive() }
        .fold(
            onSuccess = { AgentProfileEditSubmission.Success },
            onFailure = { error ->
                if (error is CancellationException) throw error
                AgentProfileEditSubmission.Failure(error)
            },
        )
}

internal fun agentProfileEditDisplayValueAfterResult(
    result: AgentProfileEditSubmission,
    savedValue: String,
    editedValue: String,
): String =
    when (result) {
        AgentProfileEditSubmission.Success -> editedValue
        // Deleted and Blocked revert to the saved text; Success and Failure both keep the edited
        // text.
        AgentProfileEditSubmission.Deleted,
        AgentProfileEditSubmission.Blocked,
            -> savedValue
        is AgentProfileEditSubmission.Failure -> editedValue
    }
