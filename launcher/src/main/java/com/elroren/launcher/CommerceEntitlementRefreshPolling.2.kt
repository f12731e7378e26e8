package com.elroren.launcher

import com.elroren.domain.commerce.CommerceRepository
import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityCustomEvent
import com.elroren.runtime.stability.StabilityStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

internal const val CommerceEntitlementRefreshIntervalMillis: Long = 1_500L
internal const val CommerceEntitlementRefreshMaxAttempts: Int = 6

/**
 * Wires repository calls into the polling dependencies. pollDelay defaults to the coroutine delay,
 * so passing another function replaces the real wait between attempts.
 */
internal fun createCommerceEntitlementRefreshPolling(
  commerceRepository: CommerceRepository,
  accountGenerationProvider: () -> Long,
  repositoryGenerationProvider: suspend () -> Long,
  stability: CozeStability?,
  pollDelay: suspend (Long) -> Unit = { delay(it) },
): CommerceEntitlementRefreshPolling = CommerceEntitlementRefreshPolling(
  CommerceEntitlementRefreshDependencies(
    readState = { commerceRepository.readEntitlementRefreshState() },
    // A scope is current only while neither the account nor the repository generation has moved on.
    isCurrent = { scope ->
      accountGenerationProvider() == scope.accountGeneration &&
        repositoryGenerationProvider() == scope.repositoryGeneration
    },
    checkNbot = {
      commerceRepository.refreshCommerceSubscriptionSnapshot()
        .map { it.subscriptionDetail?.currentLevel }
    },
    checkCredit = {
      commerceRepository.getCreditBalanceSummary()
        .map { it.totalBalance }
    },
    checkCreditGate = {
      commerceRepository.checkCreditBalance().map {}
    },
    delay = pollDelay,
    report = { diagnostic ->
      reportCommerceEntitlementRefreshDiagnostic(
        stability = stability,
        diagnostic = diagnostic,
      )
    },
  ),
)

/**
 * With no snapshot, both fields come back null rather than failing.
 */
private suspend fun CommerceRepository.readEntitlementRefreshState(): CommerceEntitlementRefreshState {
  // This reads the snapshot as it stands; checkNbot is the step that asks for a fresh one.
  val snapshot = getCommerceSubscriptionSnapshot()
  // Prefer the snapshot's own balance and fall back to the one nested in the subscription detail.
  val creditBalance = snapshot?.creditBalance?.totalBalance
    ?: snapshot?.subscriptionDetail?.creditBalance?.totalBalance
  return CommerceEntitlementRefreshState(
    nbotLevel = snapshot?.subscriptionDetail?.currentLevel,
    creditBalance = creditBalance,
  )
}

internal fun reportCommerceEntitlementRefreshDiagnostic(
  stability: CozeStability?,
  diagnostic: CommerceEntitlementRefreshDiagnostic,
) {
  // Without a stability sink, reporting does nothing.
  val sink = stability ?: return
  try {
    // Source and error type are cut to 80 characters, but phase and outcome are sent as given.
    // failure_count is 1 only when the outcome is exactly "failure". An error whose class has no
    // simple name, such as an anonymous class, is reported as "none".
    sink.reportEvent(
      event = StabilityCustomEvent(
        name = CommerceEntitlementRefreshDiagnosticEvent,
        stream = StabilityStream.DIAGNOSTIC,
        message =
          "${diagnostic.source}:${diagnostic.phase}:${diagnostic.outcome}",
        metrics = mapOf(
          "attempt" to diagnostic.attempt,
          "account_generation" to diagnostic.scope.accountGeneration,
          "repository_generation" to diagnostic.scope.repositoryGeneration,
          "failure_count" to if (diagnostic.outcome == "failure") 1 else 0,
        ),
        attrs = mapOf(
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
    // Cancellation is rethrown so the calling coroutine still stops; every other failure is
    // swallowed.
    throw e
  } catch (e: Throwable) {
    // Diagnostics reporting must never break the refresh flow.
  }
}

private const val MaxEntitlementRefreshCategoryLength: Int = 80
internal const val CommerceEntitlementRefreshDiagnosticEvent: String =
  "commerce_entitlement_refresh_attempt"
private const val CommerceEntitlementInitialStatePhase: String = "initial_state"
private const val CommerceEntitlementSubscriptionPhase: String = "subscription_snapshot"
private const val CommerceEntitlementBalancePhase: String = "credit_balance"
private const val CommerceEntitlementCreditGatePhase: String = "credit_gate"

private const val CommerceEntitlementScopePhase: String = "scope_check"
