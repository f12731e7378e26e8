/*
 * Holds the selected organization for the restored account in memory and mirrors it through a
 * persistence queue. restore starts a new account generation and reads the saved selection.
 * persist updates memory and enqueues a write. awaitPersistedSelection writes and waits for the
 * result. Each async step first captures an owner snapshot and the selection revision. It checks
 * them again after suspending, so results belonging to an older account, session or selection are
 * discarded rather than applied.
 */
package com.elroren.launcher

import com.elroren.domain.auth.AccountSessionPhase
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.enterprise.PersistedOrganizationSelection
import java.util.concurrent.CancellationException

internal class OrganizationSelectionPersistenceController(
    private val currentSession: () -> AccountSessionSnapshot,
    private val persistence: OrganizationSelectionPersistenceQueue,
    private val onRestoreFailure: (Throwable) -> Unit = {},
) {
    // An empty string means no organization is selected.
    private var currentOrgId = ""
    private var currentOrgAccountId = ""
    // Only restore increments the generation. The revision increments on every restore and
    // persist, so any later call makes an earlier in-flight one stale.
    private var currentOrgAccountGeneration = 0L
    private var currentOrgSelectionRevision = 0L
    private var currentPersistedOrganizationSelection: PersistedOrganizationSelection =
        PersistedOrganizationSelection.Missing

    val persistedSelection: PersistedOrganizationSelection
        get() = currentPersistedOrganizationSelection

    // Returns true once the restored selection is applied, and false if the restore was
    // superseded. A failed read that is still current is reported and then rethrown from
    // getOrThrow in applyRestoredOrganizationSelection.
    suspend fun restore(userId: String): Boolean {
        val generation = currentOrgAccountGeneration + 1L
        currentOrgAccountGeneration = generation
        currentOrgAccountId = userId
        currentOrgId = ""
        val requestRevision = currentOrgSelectionRevision + 1L
        currentOrgSelectionRevision = requestRevision
        // State is reset before the read, so readers see Missing and an empty id until the restore
        // finishes.
        currentPersistedOrganizationSelection = PersistedOrganizationSelection.Missing

        val owner = OrganizationSelectionPersistenceOwner.capture(
            userId = userId,
            organizationGeneration = generation,
            session = currentSession(),
        )
        // The lambda lets the queue check whether this restore is still current while it waits
        // behind pending writes.
        val result = persistence.readAfterPending(userId) {
            isCurrentRestore(requestRevision, owner)
        }
        // Checked again after the suspension. For example, if restore took revision 3 and persist
        // then moved it to 4, this returns false without touching state.
        if (!isCurrentRestore(requestRevision, owner)) {
            return false
        }
        result.exceptionOrNull()?.let { cause ->
            if (
                cause !is CancellationException &&
                cause !is OrganizationSelectionPersistenceStaleException
            ) {
                // Stale and cancellation failures are not reported. A throwing callback must not
                // prevent the rethrow below.
                runCatching { onRestoreFailure(cause) }
            }
        }
        return applyRestoredOrganizationSelection(
            requestedUserId = userId,
            requestedGeneration = generation,
            currentUserId = currentOrgAccountId,
            currentGeneration = currentOrgAccountGeneration,
            restored = result,
        ) { restoredSelection ->
            currentPersistedOrganizationSelection = restoredSelection
            currentOrgId = restoredSelection.organizationIdOrEmpty()
        } != null
    }

    // Memory is updated synchronously before the write is queued. Bumping the revision invalidates
    // any restore or await that is still in flight.
    fun persist(selection: PersistedOrganizationSelection) {
        currentOrgId = selection.organizationIdOrEmpty()
        currentOrgSelectionRevision += 1L
        currentPersistedOrganizationSelection = selection
        val owner = OrganizationSelectionPersistenceOwner.capture(
            userId = currentOrgAccountId,
            organizationGeneration = currentOrgAccountGeneration,
            session = currentSession(),
        )
        // The queue gets a check that compares the captured owner against the latest account id,
        // generation and session.
        persistence.persist(owner.userId, selection) {
            owner.isCurrent(
                currentUserId = currentOrgAccountId,
                currentOrganizationGeneration = currentOrgAccountGeneration,
                currentSession = currentSession(),
            )
        }
    }

    // Writes the in-memory selection and waits for the write to finish. It succeeds only if
    // organizationId is still selected for the expected account both before and after the write.
    suspend fun awaitPersistedSelection(
        expectedScope: OrganizationAccountScopeSnapshot,
        organizationId: String,
    ): Result<Unit> {
        val userId = expectedScope.userId
        // These are snapshotted before any suspension so that later changes can be detected by
        // comparison.
        val selection = currentPersistedOrganizationSelection
        val revision = currentOrgSelectionRevision
        val owner = OrganizationSelectionPersistenceOwner.capture(
            userId = userId,
            organizationGeneration = currentOrgAccountGeneration,
            session = currentSession(),
        )
        // A blank user id means no account has been restored.
        if (currentOrgAccountId != userId || userId.isBlank()) {
            return Result.failure(IllegalStateException("Organization selection account changed"))
        }
        if (currentOrgId != organizationId) {
            return Result.failure(
                IllegalStateException("Organization selection changed before persistence"),
            )
        }
        // Stale is reported with its own exception type, unlike the IllegalStateException failures
        // above.
        if (!isCurrentSelection(revision, selection, owner, expectedScope)) {
            return Result.failure(OrganizationSelectionPersistenceStaleException())
        }

        val writeResult = persistence.persistAndAwait(
            userId = userId,
            selection = selection,
            isCurrent = {
                isCurrentSelection(
                    requestRevision = revision,
                    requestSelection = selection,
                    requestOwner = owner,
                    expectedScope = expectedScope,
                )
            },
        )
        // A failed write passes through unchanged. A successful write becomes a failure if the
        // account, organization or revision moved while it ran.
        return writeResult.mapCatching {
            if (
                currentOrgAccountId != userId ||
                currentOrgId != organizationId ||
                !isCurrentSelection(
                    requestRevision = revision,
                    requestSelection = selection,
                    requestOwner = owner,
                    expectedScope = expectedScope,
                )
            ) {
                error("Organization selection changed during persistence")
            }
        }
    }

    // Restore currency depends only on the revision and the owner, not on the selection value.
    private fun isCurrentRestore(
        requestRevision: Long,
        requestOwner: OrganizationSelectionPersistenceOwner,
    ): Boolean {
        return currentOrgSelectionRevision == requestRevision &&
            requestOwner.isCurrent(
                currentUserId = currentOrgAccountId,
                currentOrganizationGeneration = currentOrgAccountGeneration,
                currentSession = currentSession(),
            )
    }

    private fun isCurrentSelection(
        requestRevision: Long,
        requestSelection: PersistedOrganizationSelection,
        requestOwner: OrganizationSelectionPersistenceOwner,
        expectedScope: OrganizationAccountScopeSnapshot,
    ): Boolean {
        return currentOrgSelectionRevision == requestRevision &&
            currentPersistedOrganizationSelection == requestSelection &&
            matchesExpectedOwner(requestOwner, expectedScope)
    }

    // Besides the owner check, this requires the live session to be authenticated and to match the
    // expected scope's user id, account id and generation.
    private fun matchesExpectedOwner(
        requestOwner: OrganizationSelectionPersistenceOwner,
        expectedScope: OrganizationAccountScopeSnapshot,
    ): Boolean {
        val latestSession = currentSession()
        return requestOwner.isCurrent(
            currentUserId = currentOrgAccountId,
            currentOrganizationGeneration = currentOrgAccountGeneration,
            currentSession = latestSession,
        ) &&
            latestSession.phase == AccountSessionPhase.Authenticated &&
            latestSession.identity?.userId == expectedScope.userId &&
            latestSession.identity?.accountId == expectedScope.accountId &&
            latestSession.generation == expectedScope.accountScopeGeneration
    }
}
