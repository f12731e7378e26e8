/*
 * Switches the signed-in account between organization and personal scope as one guarded
 * transaction. It claims the lifecycle, clears scope consumers, captures and applies the new
 * selection, waits for it to persist, updates the account's organization, commits, and then runs
 * team initialization. Every read of current state and every side effect comes through injected
 * lambdas, so the class only orders them and compares user, account, generation and organization
 * fields between steps. A failure before commitSelection rolls the selection back under
 * NonCancellable. After commit, a failure reports whatever scope is then current, and once a
 * switch has begun, ownership is released in finally.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.TeamSubscriptionSuccessScope
import com.elroren.domain.commerce.TeamSubscriptionSuccessSwitchResult
import com.elroren.domain.enterprise.OrganizationInfo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Scope is the lifecycle's scope value, which is handed to onScopeReady. Snapshot is whatever
 * prepareSelection returns. It is kept only so rollbackSelection can restore the earlier
 * selection.
 */
internal class LifecycleOrganizationAccountScopeSwitcher<Scope : Any, Snapshot : Any>(
    private val owner: AccountScopeTransactionOwner,
    private val lifecycle: AccountScopeSwitchLifecycle<Scope>,
    private val tracker: AccountScopeInitializationTracker,
    private val currentScope: () -> OrganizationAccountScopeSnapshot?,
    private val prepareSelection: (switchGeneration: Long) -> Snapshot,
    private val applySelection: (OrganizationInfo) -> Unit,
    private val applyPersonalSelection: (preferredUserType: Int?) -> Unit,
    private val awaitPersistedSelection: suspend (
        OrganizationAccountScopeSnapshot,
        String,
    ) -> Result<Unit>,
    private val commitSelection: (switchGeneration: Long) -> Unit,
    private val rollbackSelection: (
        switchGeneration: Long,
        previousSelection: Snapshot,
    ) -> Unit,
    private val onScopeCleared: () -> Unit,
    private val onScopeReady: (Scope?) -> Unit,
    private val currentOrganizationId: () -> String,
    private val updateAccountOrganization: suspend (
        organizationId: String,
        expectedLifetimeGeneration: Long,
    ) -> Result<Long>,
    private val clearCommerce: () -> Unit,
    private val scheduleCommerceRefresh: (reason: String) -> Unit,
) : TeamSubscriptionAccountScopeSwitchCapability {
    /**
     * Returns false during any switch, even when the snapshot matches, so callers never treat a
     * scope as current in the middle of a transaction.
     */
    override fun isCurrent(scope: TeamSubscriptionSuccessScope): Boolean {
        if (lifecycle.phase == AccountScopeSwitchPhase.Switching) return false
        return currentScope()?.matches(scope) == true
    }

    override suspend fun switchToOrganization(
        scope: TeamSubscriptionSuccessScope,
        organization: OrganizationInfo,
    ): TeamSubscriptionSuccessSwitchResult {
        // A mismatch here means the domain scope has already moved on. Failed and Stale both map
        // to the domain's Stale, so only RolledBack carries a cause out to the domain caller.
        val snapshot = currentScope()?.takeIf { it.matches(scope) }
            ?: return TeamSubscriptionSuccessSwitchResult.Stale
        return when (val result = switchSnapshot(snapshot, organization)) {
            is OrganizationAccountScopeSwitchResult.Committed ->
                TeamSubscriptionSuccessSwitchResult.Committed(result.scope.toDomainScope(scope))
            is OrganizationAccountScopeSwitchResult.RolledBack ->
                TeamSubscriptionSuccessSwitchResult.RolledBack(
                    result.scope.toDomainScope(scope),
                    result.cause,
                )
            is OrganizationAccountScopeSwitchResult.Failed,
            OrganizationAccountScopeSwitchResult.Stale -> TeamSubscriptionSuccessSwitchResult.Stale
        }
    }

    override suspend fun switchCurrentToOrganization(
        organization: OrganizationInfo,
    ): OrganizationAccountScopeSwitchResult = switchCurrent(organization.organizationId) {
        applySelection(organization)
    }

    /**
     * The personal selection goes through the same transaction, and the lambda applies it with the
     * preferred user type.
     */
    override suspend fun switchCurrentToPersonal(
        userType: Int?,
    ): OrganizationAccountScopeSwitchResult = switchCurrent("") {
        applyPersonalSelection(userType)
    }

    private suspend fun switchCurrent(
        targetOrganizationId: String,
        applySelection: () -> Unit,
    ): OrganizationAccountScopeSwitchResult {
        val initialSnapshot = currentScope() ?: return OrganizationAccountScopeSwitchResult.Stale
        // The phase decides the auth work. Switching returns Stale right away. Ready with a
        // tracker success does nothing. Ready without a success runs initializeAuthentication, and
        // Locked runs restoreOrInitializeAuthentication; exceptionOrNull keeps only a failure
        // cause.
        val initialization = when (lifecycle.phase) {
            AccountScopeSwitchPhase.Switching -> return OrganizationAccountScopeSwitchResult.Stale
            AccountScopeSwitchPhase.Ready -> if (tracker.hasSucceeded()) {
                null
            } else {
                initializeAuthentication(lifecycle, tracker).exceptionOrNull()
            }
            AccountScopeSwitchPhase.Locked -> restoreOrInitializeAuthentication(
                lifecycle,
                tracker,
            ).exceptionOrNull()
        }
        // Listeners get the lifecycle scope back before the result. Cancellation is rethrown
        // rather than wrapped, so coroutine cancellation still propagates.
        if (initialization != null) {
            onScopeReady(lifecycle.scope)
            if (initialization is CancellationException) throw initialization
            return OrganizationAccountScopeSwitchResult.Failed(initialization)
        }
        // Initialization can replace the session. For example, if accountId was A before and is B
        // now, the switch is Stale and nothing is applied.
        val readySnapshot = currentScope() ?: return OrganizationAccountScopeSwitchResult.Stale
        if (
            readySnapshot.userId != initialSnapshot.userId ||
            readySnapshot.accountId != initialSnapshot.accountId ||
            readySnapshot.repositoryGeneration != initialSnapshot.repositoryGeneration
        ) {
            return OrganizationAccountScopeSwitchResult.Stale
        }
        // The snapshot is read once more and must keep the same principal and repository as
        // readySnapshot. It becomes the baseline that rollback restores to.
        val selectionSnapshot = currentScope()?.takeIf { current ->
            current.samePrincipalAndRepository(readySnapshot)
        } ?: return OrganizationAccountScopeSwitchResult.Stale
        return switchSnapshot(selectionSnapshot, targetOrganizationId, applySelection)
    }

    private suspend fun switchSnapshot(
        initialSnapshot: OrganizationAccountScopeSnapshot,
        organization: OrganizationInfo,
    ): OrganizationAccountScopeSwitchResult = switchSnapshot(
        initialSnapshot = initialSnapshot,
        targetOrganizationId = organization.organizationId,
        applySelection = { applySelection(organization) },
    )

    /**
     * beginTransactionalSwitch returns null when it cannot claim the lifecycle. That return
     * happens before the try, so releaseTransactionalSwitch is not called for a switch that never
     * started.
     */
    private suspend fun switchSnapshot(
        initialSnapshot: OrganizationAccountScopeSnapshot,
        targetOrganizationId: String,
        applySelection: () -> Unit,
    ): OrganizationAccountScopeSwitchResult {
        val switchGeneration = lifecycle.beginTransactionalSwitch(
            owner,
            tracker.currentGeneration(),
        ) ?: return OrganizationAccountScopeSwitchResult.Stale
        // The catch blocks read these. A non-null previousSelection means there is something to
        // roll back, selectedSnapshot is set once the server update succeeded, and committed
        // separates rollback from post-commit handling.
        var previousSelection: Snapshot? = null
        var selectedSnapshot: OrganizationAccountScopeSnapshot? = null
        var committed = false
        try {
            onScopeCleared()
            // prepareSelection runs before applySelection, so the snapshot it returns holds the
            // selection as it was before this switch.
            previousSelection = prepareSelection(switchGeneration)
            applySelection()
            // getOrThrow turns a persistence failure into an exception, which the Throwable catch
            // rolls back because committed is still false.
            awaitPersistedSelection(
                initialSnapshot,
                targetOrganizationId,
            ).getOrThrow()
            val selected = synchronizeAccountOrganization(initialSnapshot, targetOrganizationId)
            selectedSnapshot = selected
            // The live scope must equal the synchronized snapshot while this generation still
            // holds the Switching phase. A failed check throws IllegalStateException, which leads
            // to rollback.
            check(
                currentIdentityMatches(selected, switchGeneration),
            ) { "Account scope changed before the selected organization was committed" }
            check(
                currentOrganizationId() == targetOrganizationId,
            ) { "Enterprise selection changed before the selected organization was committed" }
            // This is the point of no return: from here on, errors are not rolled back.
            commitSelection(switchGeneration)
            committed = true
            val committedSelection = checkNotNull(selectedSnapshot)
            // If the scope moved after commit, the check's lambda marks the switch failed,
            // notifies listeners and returns Stale from switchSnapshot itself without throwing.
            // The finally block still releases ownership.
            check(
                currentScope().isSameSelectedAccount(committedSelection, targetOrganizationId),
            ) {
                lifecycle.switchFailed(switchGeneration, true)
                onScopeReady(lifecycle.scope)
                return OrganizationAccountScopeSwitchResult.Stale
            }
            // The first initializeSwitch callback writes finalScope, and the second callback and
            // the final result check read it.
            var finalScope: OrganizationAccountScopeSnapshot? = null
            val initialization = initializeSwitch(
                lifecycle,
                tracker,
                switchGeneration,
                { generation ->
                    val expected = committedSelection.copy(accountContextGeneration = generation)
                    // The expected snapshot takes the generation supplied by initialization. A
                    // mismatch throws AccountScopeSwitchStaleException, so initialization fails
                    // and the switch ends as Stale.
                    finalScope = currentScope()?.takeIf { current ->
                        current.sameSelectedAccount(expected, targetOrganizationId)
                    } ?: throw AccountScopeSwitchStaleException(
                        "Account scope changed during team initialization",
                    )
                },
                {
                    // Confirms that the scope found during initialization is still live under this
                    // generation and that the enterprise selection still targets the same
                    // organization.
                    currentIdentityMatches(finalScope, switchGeneration) &&
                        currentOrganizationId() == targetOrganizationId
                },
            )
            // Rethrown cancellation reaches the CancellationException catch with committed true,
            // so it marks the switch failed instead of rolling back.
            if (initialization.exceptionOrNull() is CancellationException) {
                throw initialization.exceptionOrNull()!!
            }
            // The selection is already committed, so an initialization failure gives Stale rather
            // than a rollback.
            if (initialization.isFailure) {
                lifecycle.switchFailed(switchGeneration, true)
                onScopeReady(lifecycle.scope)
                return OrganizationAccountScopeSwitchResult.Stale
            }
            clearCommerce()
            scheduleCommerceRefresh("post_commit")
            onScopeReady(lifecycle.scope)
            val scope = currentScope()
            // Committed is returned only if the lifecycle is back in Ready, the scope still
            // matches finalScope, and its paymentGeneration equals the lifecycle's; otherwise the
            // result is Stale even though the commit happened.
            return if (
                scope != null &&
                lifecycle.phase == AccountScopeSwitchPhase.Ready &&
                scope.sameSelectedAccount(finalScope, targetOrganizationId) &&
                scope.paymentGeneration == lifecycle.paymentGeneration
            ) {
                OrganizationAccountScopeSwitchResult.Committed(scope)
            } else {
                OrganizationAccountScopeSwitchResult.Stale
            }
        } catch (cause: CancellationException) {
            // Before commit, cancellation still performs a full rollback, and the rollback runs
            // under NonCancellable; in both branches the cancellation is then rethrown.
            if (committed) {
                lifecycle.switchFailed(switchGeneration, true)
                onScopeReady(lifecycle.scope)
            } else {
                rollbackBeforeVisibleCommit(
                    error = cause,
                    switchGeneration = switchGeneration,
                    initialSnapshot = initialSnapshot,
                    selectedSnapshot = selectedSnapshot,
                    selectionSnapshot = previousSelection,
                )
            }
            throw cause
        } catch (cause: Throwable) {
            // After commit, a non-cancellation error reports Committed only if the current scope
            // still matches the synchronized selection; otherwise it reports Stale.
            if (committed) {
                onScopeReady(lifecycle.scope)
                val current = currentScope()
                return if (current?.sameSelectedAccount(selectedSnapshot, targetOrganizationId) == true) {
                    OrganizationAccountScopeSwitchResult.Committed(current)
                } else {
                    OrganizationAccountScopeSwitchResult.Stale
                }
            }
            return rollbackBeforeVisibleCommit(
                error = cause,
                switchGeneration = switchGeneration,
                initialSnapshot = initialSnapshot,
                selectedSnapshot = selectedSnapshot,
                selectionSnapshot = previousSelection,
            )
        } finally {
            lifecycle.releaseTransactionalSwitch(owner)
        }
    }

    /**
     * A null expected snapshot never matches. A match requires the Switching phase held by this
     * generation and full equality with the live snapshot.
     */
    private fun currentIdentityMatches(
        expected: OrganizationAccountScopeSnapshot?,
        switchGeneration: Long,
    ): Boolean {
        expected ?: return false
        val current = currentScope() ?: return false
        return lifecycle.phase == AccountScopeSwitchPhase.Switching &&
            lifecycle.generation == switchGeneration &&
            current == expected
    }

    private suspend fun rollbackBeforeVisibleCommit(
        error: Throwable,
        switchGeneration: Long,
        initialSnapshot: OrganizationAccountScopeSnapshot,
        selectedSnapshot: OrganizationAccountScopeSnapshot?,
        selectionSnapshot: Snapshot?,
    ): OrganizationAccountScopeSwitchResult {
        // Roll back only while this switch still owns the session it prepared.
        val ownedSession = selectionSnapshot != null &&
            lifecycle.phase == AccountScopeSwitchPhase.Switching &&
            lifecycle.generation == switchGeneration &&
            currentScope().isOwnedSession(initialSnapshot, selectedSnapshot)
        // restoredSnapshot is set only if restoreAccountScope returned normally inside
        // runCatching.
        var restoredSnapshot: OrganizationAccountScopeSnapshot? = null
        val rollbackFailure = if (ownedSession) {
            // NonCancellable lets the restore finish even if the caller is cancelled. runCatching
            // gathers any failure, including the final checkNotNull, into rollbackFailure.
            withContext(NonCancellable) {
                runCatching {
                    rollbackSelection(switchGeneration, checkNotNull(selectionSnapshot))
                    // Waits for the initial organization to persist, keyed by the synchronized
                    // snapshot if the server update happened and by the initial snapshot
                    // otherwise.
                    awaitPersistedSelection(
                        selectedSnapshot ?: initialSnapshot,
                        initialSnapshot.organizationId,
                    ).getOrThrow()
                    restoredSnapshot = restoreAccountScope(initialSnapshot, selectedSnapshot)
                    checkNotNull(restoredSnapshot) { "Account scope rollback became stale" }
                }.exceptionOrNull()
            }
        } else {
            null
        }
        // The flag passed to switchFailed is true when the user changed, the session was not
        // owned, or the rollback threw. Its return value must be true before RolledBack can be
        // reported.
        val switchFailed = lifecycle.switchFailed(
            switchGeneration,
            currentScope()?.userId != initialSnapshot.userId ||
                !ownedSession ||
                rollbackFailure != null,
        )
        onScopeReady(lifecycle.scope)
        // Listeners are notified before a cancellation raised during rollback is rethrown.
        if (rollbackFailure is CancellationException) throw rollbackFailure
        val restored = restoredSnapshot
        // The live scope must match the restored identity and generations, the initial
        // organization and the initial repository generation.
        val scope = currentScope()?.takeIf { current ->
            switchFailed &&
                restored != null &&
                current.userId == restored.userId &&
                current.accountId == restored.accountId &&
                current.accountScopeGeneration == restored.accountScopeGeneration &&
                current.accountContextGeneration == restored.accountContextGeneration &&
                current.organizationId == initialSnapshot.organizationId &&
                current.repositoryGeneration == initialSnapshot.repositoryGeneration
        }
        // RolledBack also needs the Ready phase, and only this case schedules a commerce refresh.
        return if (scope != null && lifecycle.phase == AccountScopeSwitchPhase.Ready) {
            scheduleCommerceRefresh("rollback_restore")
            OrganizationAccountScopeSwitchResult.RolledBack(scope = scope, cause = error)
        } else {
            OrganizationAccountScopeSwitchResult.Stale
        }
    }

    private suspend fun synchronizeAccountOrganization(
        expected: OrganizationAccountScopeSnapshot,
        organizationId: String,
    ): OrganizationAccountScopeSnapshot {
        // The caller's accountScopeGeneration is sent as the expected lifetime generation, and the
        // result is the new generation. For example, expected 7 and returned 8 means the live
        // scope must then report 8 together with the target organization.
        val updateGeneration = updateAccountOrganization(
            organizationId,
            expected.accountScopeGeneration,
        ).getOrThrow()
        val updated = currentScope() ?: error("Account scope disappeared during team switch")
        check(updated.userId == expected.userId) {
            "Account identity changed during team switch"
        }
        check(updated.accountId == expected.accountId) {
            "Account principal changed during team switch"
        }
        check(updated.accountScopeGeneration == updateGeneration) {
            "Account scope generation did not match the committed organization update"
        }
        check(updated.organizationId == organizationId) {
            "Account organization did not match the committed selection"
        }
        check(updated.repositoryGeneration == expected.repositoryGeneration) {
            "Repository generation changed during team switch"
        }
        return updated
    }

    private suspend fun restoreAccountScope(
        initial: OrganizationAccountScopeSnapshot,
        selected: OrganizationAccountScopeSnapshot?,
    ): OrganizationAccountScopeSnapshot? {
        // Returning null tells rollback that the restore became stale.
        val current = currentScope() ?: return null
        if (current.userId != initial.userId) return null
        // With no server update to undo, the current session only has to match the initial one,
        // and it is stamped with the lifecycle's paymentGeneration.
        if (selected == null) {
            return current.takeIf { it.sameSessionAndContext(initial) }
                ?.copy(paymentGeneration = lifecycle.paymentGeneration)
        }
        // Moves the server-side organization back from the selected snapshot to the initial
        // organization. Any failure except cancellation yields null.
        val synchronizedSnapshot = try {
            synchronizeAccountOrganization(selected, initial.organizationId)
        } catch (cause: Throwable) {
            if (cause is CancellationException) throw cause
            return null
        }
        // Re-initializes the tracker after the organization changes back. A failure other than
        // cancellation makes the restore stale.
        tracker.initialize().getOrElse { cause ->
            if (cause is CancellationException) throw cause
            return null
        }
        clearCommerce()
        // The commerce state is cleared before this final check, which requires identity from the
        // resync, the initial organization and repository generation, and the lifecycle's current
        // paymentGeneration.
        return currentScope()?.takeIf { restored ->
            restored.userId == synchronizedSnapshot.userId &&
                restored.accountId == synchronizedSnapshot.accountId &&
                restored.accountScopeGeneration == synchronizedSnapshot.accountScopeGeneration &&
                restored.organizationId == initial.organizationId &&
                restored.repositoryGeneration == initial.repositoryGeneration &&
                restored.paymentGeneration == lifecycle.paymentGeneration
        }
    }
}
