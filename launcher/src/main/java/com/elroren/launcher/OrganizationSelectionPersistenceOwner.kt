/*
 * Captures the user, organization generation, account and session generation when a selection is
 * queued, so that the persistence worker can later ask whether that same owner is still current.
 */
package com.elroren.launcher

import com.elroren.domain.auth.AccountSessionPhase
import com.elroren.domain.auth.AccountSessionSnapshot

internal data class OrganizationSelectionPersistenceOwner(
    val userId: String,
    val organizationGeneration: Long,
    val accountId: String,
    val sessionGeneration: Long,
) {
    fun isCurrent(
        currentUserId: String,
        currentOrganizationGeneration: Long,
        currentSession: AccountSessionSnapshot,
    ): Boolean {
        // The owner becomes stale on any change of user, organization generation, account or
        // session generation, or when the session leaves the Authenticated phase; a blank userId
        // is never current.
        return userId.isNotBlank() &&
            currentUserId == userId &&
            currentOrganizationGeneration == organizationGeneration &&
            currentSession.phase == AccountSessionPhase.Authenticated &&
            currentSession.identity?.userId == userId &&
            (currentSession.identity?.accountId ?: "") == accountId &&
            currentSession.generation == sessionGeneration
    }

    companion object {
        fun capture(
            userId: String,
            organizationGeneration: Long,
            session: AccountSessionSnapshot,
        ): OrganizationSelectionPersistenceOwner {
            return OrganizationSelectionPersistenceOwner(
                userId = userId,
                organizationGeneration = organizationGeneration,
                accountId = session.identity?.accountId ?: "",
                sessionGeneration = session.generation,
            )
        }
    }
}
