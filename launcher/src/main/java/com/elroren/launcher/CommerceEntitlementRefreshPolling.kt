package com.elroren.launcher

import java.util.concurrent.CancellationException

internal class CommerceEntitlementRefreshPolling(
    private val dependencies: CommerceEntitlementRefreshDependencies
) {
    suspend fun refresh(
        source: String,
        scope: CommerceEntitlementRefreshScope
    ): CommerceEntitlementRefreshOutcome {
        if (!dependencies.isCurrentScope(scope)) {
            reportScopeChanged(source, scope, attempt = 0)
            return CommerceEntitlementRefreshOutcome.StaleScope
        }

        var snapshot = try {
            dependencies.readCurrentState()
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (error: Throwable) {
            reportFailure(
                source = source,
                phase = "initial_state",
                attempt = 0,
                scope = scope,
                retryScheduled = true,
                error = error
            )
            // If the initial read fails, both fields start as null, so any non-null value from the
            // first successful refresh counts as a change.
            CommerceEntitlementRefreshState(null, null)
        }
        if (!dependencies.isCurrentScope(scope)) {
            reportScopeChanged(source, scope, attempt = 0)
            return CommerceEntitlementRefreshOutcome.StaleScope
        }
        for (attempt in 1..6) {
            val attemptNumber = attempt
            val previous = snapshot
            // The first attempt runs at once. Attempts 2 to 6 each wait 1500 ms first, so at most
            // 7500 ms of waiting passes before Exhausted.
            val awaitingReflection = attempt > 1
            if (awaitingReflection) {
                dependencies.pollDelay(1500L)
            }
            if (!dependencies.isCurrentScope(scope)) {
                reportScopeChanged(source, scope, attemptNumber)
                return CommerceEntitlementRefreshOutcome.StaleScope
            }
            val subscription = runRefresh(dependencies.refreshSubscription)
            if (subscription.succeeded) {
                snapshot = snapshot.copy(userLevel = subscription.value)
            }
            // The scope is checked again after every awaited call. Errors already collected are
            // reported with no retry before returning StaleScope. The balance has not been fetched
            // yet at this point.
            if (!dependencies.isCurrentScope(scope)) {
                subscription.error?.let { error ->
                    reportFailure(
                        source = source,
                        phase = "subscription_snapshot",
                        attempt = attemptNumber,
                        scope = scope,
                        retryScheduled = false,
                        error = error
                    )
                }
                reportScopeChanged(source, scope, attemptNumber)
                return CommerceEntitlementRefreshOutcome.StaleScope
            }
            val balance = runRefresh(dependencies.refreshCreditBalance)
            if (balance.succeeded) {
                snapshot = snapshot.copy(totalBalance = balance.value)
            }
            if (!dependencies.isCurrentScope(scope)) {
                reportAttemptFailures(
                    source = source,
                    attempt = attemptNumber,
                    scope = scope,
                    retryScheduled = false,
                    subscriptionError = subscription.error,
                    balanceError = balance.error
                )
                reportScopeChanged(source, scope, attemptNumber)
                return CommerceEntitlementRefreshOutcome.StaleScope
            }
            // This compares against the snapshot from the start of this attempt only. A field
            // whose refresh failed keeps its old value and cannot register as a change.
            val changed = snapshot.userLevel != previous.userLevel ||
                snapshot.totalBalance != previous.totalBalance
            // The sixth attempt never reports a retry, because the loop ends after it.
            val retryScheduled = !changed && attemptNumber < 6
            reportAttemptFailures(
                source = source,
                attempt = attemptNumber,
                scope = scope,
                retryScheduled = retryScheduled,
                subscriptionError = subscription.error,
                balanceError = balance.error
            )
            // The credit gate is refreshed once, on the first attempt, after that attempt's
            // failures are reported and before an early Changed return. Its failure never triggers
            // a retry.
            if (attemptNumber == 1) {
                refreshCreditGate(source, scope, attemptNumber)
                if (!dependencies.isCurrentScope(scope)) {
                    reportScopeChanged(source, scope, attemptNumber)
                    return CommerceEntitlementRefreshOutcome.StaleScope
                }
            }
            if (changed) return CommerceEntitlementRefreshOutcome.Changed
        }
        return if (dependencies.isCurrentScope(scope)) {
            CommerceEntitlementRefreshOutcome.Exhausted
        } else {
            reportScopeChanged(source, scope, attempt = 6)
            CommerceEntitlementRefreshOutcome.StaleScope
        }
    }

    private suspend fun refreshCreditGate(
        source: String,
        scope: CommerceEntitlementRefreshScope,
        attempt: Int
    ) {
        // The gate is skipped silently when the scope has already changed. The caller rechecks the
        // scope and reports it.
        if (!dependencies.isCurrentScope(scope)) return
        val result = runRefresh(dependencies.refreshCreditGate)
        result.error?.let { error ->
            reportFailure(
                source = source,
                phase = "credit_gate",
                attempt = attempt,
                scope = scope,
                retryScheduled = false,
                error = error
            )
        }
    }

    /**
     * Exceptions thrown by the operation and failed Results both become an error value. The value
     * is meaningful only when succeeded is true.
     */
    private suspend fun <T> runRefresh(
        operation: suspend () -> Result<T>
    ): CommerceEntitlementRefreshValue<T> {
        val result = try {
            operation()
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (error: Throwable) {
            return CommerceEntitlementRefreshValue(error = error)
        }
        val failure = result.exceptionOrNull()
        return if (failure == null) {
            CommerceEntitlementRefreshValue(value = result.getOrNull(), succeeded = true)
        } else {
            // A cancellation wrapped in a failed Result is rethrown like a thrown one, so
            // cancelling the caller is never recorded as a refresh failure.
            if (failure is CancellationException) throw failure
            CommerceEntitlementRefreshValue(error = failure)
        }
    }

    private fun reportAttemptFailures(
        source: String,
        attempt: Int,
        scope: CommerceEntitlementRefreshScope,
        retryScheduled: Boolean,
        subscriptionError: Throwable?,
        balanceError: Throwable?
    ) {
        if (subscriptionError != null) {
            reportFailure(
                source = source,
                phase = "subscription_snapshot",
                attempt = attempt,
                scope = scope,
                retryScheduled = retryScheduled,
                error = subscriptionError
            )
        }
        if (balanceError != null) {
            reportFailure(
                source = source,
                phase = "credit_balance",
                attempt = attempt,
                scope = scope,
                retryScheduled = retryScheduled,
                error = balanceError
            )
        }
    }

    private fun reportFailure(
        source: String,
        phase: String,
        attempt: Int,
        scope: CommerceEntitlementRefreshScope,
        retryScheduled: Boolean,
        error: Throwable
    ) {
        reportSafely(
            CommerceEntitlementRefreshDiagnostic(
                source = source,
                phase = phase,
                failureCategory = "failure",
                attempt = attempt,
                scope = scope,
                retryScheduled = retryScheduled,
                error = error
            )
        )
    }

    private fun reportScopeChanged(
        source: String,
        scope: CommerceEntitlementRefreshScope,
        attempt: Int
    ) {
        reportSafely(
            CommerceEntitlementRefreshDiagnostic(
                source = source,
                phase = "scope_check",
                failureCategory = "stale_scope",
                attempt = attempt,
                scope = scope,
                retryScheduled = false
            )
        )
    }

    /**
     * A reporting failure is swallowed so it can never alter the refresh outcome.
     */
    private fun reportSafely(diagnostic: CommerceEntitlementRefreshDiagnostic) {
        try {
            dependencies.reportDiagnostic(diagnostic)
        } catch (_: Throwable) {
            // Failures while reporting diagnostics are ignored.
        }
    }
}
