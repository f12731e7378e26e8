/*
 * Polls commerce entitlements after a refresh request until the user's level or credit balance
 * differs from what was seen before, giving up after six attempts. refresh reads a starting state.
 * Each attempt then fetches the subscription level and the credit balance through the injected
 * dependencies, compares them with the values held before that attempt, and returns Changed,
 * Exhausted or StaleScope. Between steps it re-checks that the account and repository generations
 * captured in the scope still hold, and stops with StaleScope once either moves. Failures become
 * diagnostics rather than exceptions, except coroutine cancellation, and the factory below wires
 * the dependencies to a CommerceRepository and a stability sink.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CommerceRepository
import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityCustomEvent
import com.elroren.runtime.stability.StabilityStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

/**
 * Holds no state between calls; each refresh call keeps its own snapshot, so separate calls do not
 * share progress.
 */
internal class CommerceEntitlementRefreshPolling(
    private val dependencies: CommerceEntitlementRefreshDependencies
) {
    /**
     * Returns StaleScope as soon as any scope check fails, Changed on the first attempt whose
     * values differ from those held before it, and Exhausted after six unchanged attempts.
     * Example: the start state is level A and balance 100; attempt 1 sees A and 100, so it
     * schedules a retry; attempt 2, after 1500 ms, sees balance 150 and returns Changed.
     */
    suspend fun refresh(
        source: String,
        scope: CommerceEntitlementRefreshScope
    ): CommerceEntitlementRefreshOutcome {
        if (!dependencies.isCurrentScope(scope)) {
            reportScopeChanged(source, scope, attempt = 0)
            return CommerceEntitlementRefreshOutcome.StaleScope
        }

        // A failed initial read is reported with retryScheduled true, and the loop still runs from
        // an empty state.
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
            // With both fields null, attempt 1 returns Changed whenever either fetch yields a
            // non-null level or balance.
            CommerceEntitlementRefreshState(null, null)
        }
        // The read suspends, so the scope may have moved while it ran.
        if (!dependencies.isCurrentScope(scope)) {
            reportScopeChanged(source, scope, attempt = 0)
            return CommerceEntitlementRefreshOutcome.StaleScope
        }
        for (attempt in 1..6) {
            val attemptNumber = attempt
            // previous holds the values from before this attempt's fetches, and the change test
            // below compares against it.
            val previous = snapshot
            val awaitingReflection = attempt > 1
            if (awaitingReflection) {
                // Attempt 1 runs at once and later attempts wait 1500 ms first, so five waits add
                // at most 7.5 s before Exhausted.
                dependencies.pollDelay(1500L)
            }
            if (!dependencies.isCurrentScope(scope)) {
                reportScopeChanged(source, scope, attemptNumber)
                return CommerceEntitlementRefreshOutcome.StaleScope
            }
            // A failed fetch leaves the field as it was, so it cannot register as a change. A
            // successful fetch of null does overwrite the field, which is why succeeded is checked
            // rather than the value.
            val subscription = runRefresh(dependencies.refreshSubscription)
            if (subscription.succeeded) {
                snapshot = snapshot.copy(userLevel = subscription.value)
            }
            // Once the scope is stale, the balance is not fetched, and the subscription error is
            // still reported with no retry.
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
            // Both fetch errors are reported before leaving, each marked without retry.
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
            val changed = snapshot.userLevel != previous.userLevel ||
                snapshot.totalBalance != previous.totalBalance
            // A retry is announced only when nothing changed and attempts remain, so attempt 6
            // always reports false.
            val retryScheduled = !changed && attemptNumber < 6
            reportAttemptFailures(
                source = source,
                attempt = attemptNumber,
                scope = scope,
                retryScheduled = retryScheduled,
                subscriptionError = subscription.error,
                balanceError = balance.error
            )
            // The credit gate is refreshed only on attempt 1, after both fetches and before any
            // Changed return, and its result never affects the outcome.
            if (attemptNumber == 1) {
                refreshCreditGate(source, scope, attemptNumber)
                if (!dependencies.isCurrentScope(scope)) {
                    reportScopeChanged(source, scope, attemptNumber)
                    return CommerceEntitlementRefreshOutcome.StaleScope
                }
            }
            if (changed) return CommerceEntitlementRefreshOutcome.Changed
        }
        // Reached only after six attempts without a change; a final scope check chooses between
        // Exhausted and StaleScope.
        return if (dependencies.isCurrentScope(scope)) {
            CommerceEntitlementRefreshOutcome.Exhausted
        } else {
            reportScopeChanged(source, scope, attempt = 6)
            CommerceEntitlementRefreshOutcome.StaleScope
        }
    }

    /**
     * Skips the call when the scope is already stale; a failure is reported but never retried.
     */
    private suspend fun refreshCreditGate(
        source: String,
        scope: CommerceEntitlementRefreshScope,
        attempt: Int
    ) {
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
     * Turns a thrown exception or a failed Result into a value with error set, and a successful
     * Result into one with succeeded true. Cancellation in either form is rethrown.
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
            // A Result can carry cancellation as its failure; rethrowing it keeps cancellation
            // from being reported as a fetch error.
            if (failure is CancellationException) throw failure
            CommerceEntitlementRefreshValue(error = failure)
        }
    }

    /**
     * Emits up to two failure diagnostics, subscription first, and both share the same
     * retryScheduled flag.
     */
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
                outcome = "failure",
                attempt = attempt,
                scope = scope,
                retryScheduled = retryScheduled,
                error = error
            )
        )
    }

    /**
     * Carries no error, so the reported event gets error_type "none" and failure_count 0.
     */
    private fun reportScopeChanged(
        source: String,
        scope: CommerceEntitlementRefreshScope,
        attempt: Int
    ) {
        reportSafely(
            CommerceEntitlementRefreshDiagnostic(
                source = source,
                phase = "scope_check",
                outcome = "stale_scope",
                attempt = attempt,
                scope = scope,
                retryScheduled = false
            )
        )
    }

    /**
     * The catch takes every Throwable, cancellation included, so a throwing sink cannot end the
     * poll.
     */
    private fun reportSafely(diagnostic: CommerceEntitlementRefreshDiagnostic) {
        try {
            dependencies.reportDiagnostic(diagnostic)
        } catch (_: Throwable) {
            // Failures while reporting diagnostics are ignored.
        }
    }
}

/**
 * These hold the same numbers as the delay and attempt count written inline in refresh.
 */
internal const val CommerceEntitlementRefreshIntervalMillis: Long = 1_500L
internal const val CommerceEntitlementRefreshMaxAttempts: Int = 6

/**
 * pollDelay defaults to coroutine delay and can be replaced to control the wait between attempts.
 * The scope check reads the account generation first and calls the suspending repository provider
 * only when that matches.
 */
internal fun createCommerceEntitlementRefreshPolling(
  commerceRepository: CommerceRepository,
  accountGenerationProvider: () -> Long,
  repositoryGenerationProvider: suspend () -> Long,
  stability: CozeStability?,
  pollDelay: suspend (Long) -> Unit = { delay(it) },
): CommerceEntitlementRefreshPolling = CommerceEntitlementRefreshPolling(
  CommerceEntitlementRefreshDependencies(
    readCurrentState = { commerceRepository.readEntitlementRefreshState() },
    // A scope is current only while neither the account nor the repository generation has moved on.
    isCurrentScope = { scope ->
      accountGenerationProvider() == scope.accountGeneration &&
        repositoryGenerationProvider() == scope.repositoryGeneration
    },
    refreshSubscription = {
      commerceRepository.refreshCommerceSubscriptionSnapshot()
        .map { it.subscriptionDetail?.currentLevel }
    },
    refreshCreditBalance = {
      commerceRepository.getCreditBalanceSummary()
        .map { it.totalBalance }
    },
    refreshCreditGate = {
      commerceRepository.checkCreditBalance().map {}
    },
    pollDelay = pollDelay,
    reportDiagnostic = { diagnostic ->
      reportCommerceEntitlementRefreshDiagnostic(
        stability = stability,
        diagnostic = diagnostic,
      )
    },
  ),
)

/**
 * A null snapshot yields a state with both fields null.
 */
private suspend fun CommerceRepository.readEntitlementRefreshState(): CommerceEntitlementRefreshState {
  // This reads the snapshot as it stands; refreshSubscription is the step that asks for a fresh one.
  val snapshot = getCommerceSubscriptionSnapshot()
  // Prefer the snapshot's own balance and fall back to the one nested in the subscription detail.
  val creditBalance = snapshot?.creditBalance?.totalBalance
    ?: snapshot?.subscriptionDetail?.creditBalance?.totalBalance
  return CommerceEntitlementRefreshState(
    userLevel = snapshot?.subscriptionDetail?.currentLevel,
    totalBalance = creditBalance,
  )
}

/**
 * Does nothing when stability is null. The sampling key joins source, phase and outcome, for
 * example "<source>:credit_balance:failure". error_type falls back to "none" when there is no
 * error or when the class has no simple name, as with an anonymous class.
 */
internal fun reportCommerceEntitlementRefreshDiagnostic(
  stability: CozeStability?,
  diagnostic: CommerceEntitlementRefreshDiagnostic,
) {
  val sink = stability ?: return
  try {
    sink.reportEvent(
      event = StabilityCustomEvent(
        name = CommerceEntitlementRefreshDiagnosticEvent,
        stream = StabilityStream.DIAGNOSTIC,
        samplingKey =
          "${diagnostic.source}:${diagnostic.phase}:${diagnostic.outcome}",
        metrics = mapOf(
          "attempt" to diagnostic.attempt,
          "account_generation" to diagnostic.scope.accountGeneration,
          "repository_generation" to diagnostic.scope.repositoryGeneration,
          "failure_count" to if (diagnostic.outcome == "failure") 1 else 0,
        ),
        categories = mapOf(
          "event_version" to "1",
          "module" to "commerce",
          "scene" to "entitlement_refresh",
          "source" to diagnostic.source
            .take(MaxEntitlementRefreshCategoryLength),
          "phase" to diagnostic.phase,
          "outcome" to diagnostic.outcome,
          "retry_scheduled" to diagnostic.retryScheduled.toString(),
          "error_type" to (
            diagnostic.error?.let { it::class.simpleName } ?: "none"
            )
            .take(MaxEntitlementRefreshCategoryLength),
        ),
      ),
    )
  } catch (e: CancellationException) {
    // Cancellation is rethrown here, while every other throw from the sink is dropped.
    throw e
  } catch (e: Throwable) {
    // Diagnostics reporting must never break the refresh flow.
  }
}

/**
 * Applies only to the source and error_type categories; phase and outcome come from fixed strings.
 */
private const val MaxEntitlementRefreshCategoryLength: Int = 80
internal const val CommerceEntitlementRefreshDiagnosticEvent: String =
  "commerce_entitlement_refresh_attempt"
/**
 * These phase names match the strings passed inline to reportFailure and reportScopeChanged in the
 * polling class.
 */
private const val CommerceEntitlementInitialStatePhase: String = "initial_state"
private const val CommerceEntitlementSubscriptionPhase: String = "subscription_snapshot"
private const val CommerceEntitlementBalancePhase: String = "credit_balance"
private const val CommerceEntitlementCreditGatePhase: String = "credit_gate"

private const val CommerceEntitlementScopePhase: String = "scope_check"
