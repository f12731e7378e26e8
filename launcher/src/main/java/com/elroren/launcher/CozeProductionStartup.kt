/*
 * Decides where the launcher goes at startup and how it recovers a locked account scope.
 * resolveCozeProductionStartup checks consent, then login state, then authentication under one
 * time budget, and maps every outcome to a "login" or "home" route with a success flag.
 * CozeProductionStartupContent runs that check from a LaunchedEffect and passes the result to the
 * latest callback. resolveHomeInitialRedirectWithDefaultConversation fetches a default
 * conversation id, with bounded retries, only when no pending reason or restored route decides the
 * redirect. retryAccountScopeInitialization retries scope setup while canAttempt allows it, and
 * reportAccountScopeRecoveryExhausted emits a diagnostic event when it gives up.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState

import com.elroren.domain.auth.AccountSessionPhase
import com.elroren.domain.auth.AuthRepository
import com.elroren.runtime.appstate.CozeAppRecoveryState
import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityCustomEvent
import com.elroren.runtime.stability.StabilityStream

import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

internal const val STARTUP_AUTHENTICATION_TIMEOUT_MS = 15_000L
internal const val HOME_INITIAL_REDIRECT_TIMEOUT_MS = 3_000L
internal const val HOME_INITIAL_REDIRECT_DEFAULT_CONVERSATION_MAX_ATTEMPTS = 3
internal const val ACCOUNT_SCOPE_RECOVERY_EXHAUSTED_EVENT = "account_scope_recovery_exhausted"
/**
 * With the defaults, a full failed recovery takes at most 3 × 15 s of attempts plus 2 × 1 s of
 * delay, about 47 s.
 */
internal const val ACCOUNT_SCOPE_RECOVERY_MAX_ATTEMPTS = 3
internal const val ACCOUNT_SCOPE_RECOVERY_RETRY_DELAY_MILLIS = 1_000L
internal const val ACCOUNT_SCOPE_RECOVERY_ATTEMPT_TIMEOUT_MILLIS = 15_000L

internal suspend fun resolveCozeProductionStartup(
    hasPrivacyConsent: Boolean,
    hasValidLoginState: suspend () -> Boolean,
    initializeAuthentication: suspend () -> Result<Unit>,
    initializationTimeoutMillis: Long = STARTUP_AUTHENTICATION_TIMEOUT_MS,
): CozeProductionStartupResult {
    // Without consent, neither login state nor authentication is touched.
    if (!hasPrivacyConsent) return CozeProductionStartupResult("login", false)
    // Set once the login check passes, so a later timeout or throw still sends an already
    // logged-in user home instead of to login.
    var stateChecked = false
    return try {
        // One budget covers both calls together. A non-positive budget is raised to 1 ms, and a
        // null result (budget spent) falls through to the elvis fallback.
        withTimeoutOrNull(initializationTimeoutMillis.coerceAtLeast(1L)) {
            if (!hasValidLoginState()) return@withTimeoutOrNull startupAuthenticationFallback(false)
            stateChecked = true
            // Authentication success gives ("home", true). A failed Result still goes home,
            // flagged false, because the login state was valid.
            initializeAuthentication().map {
                CozeProductionStartupResult("home", true)
            }.getOrDefault(CozeProductionStartupResult("home", false))
        } ?: startupAuthenticationFallback(stateChecked)
    } catch (error: CancellationException) {
        // Rethrown so that cancelling the caller, such as the effect leaving composition, is never
        // turned into a route.
        throw error
    } catch (_: Throwable) {
        // If hasValidLoginState throws, stateChecked is false and the result is ("login", false).
        // If initializeAuthentication throws, the result is ("home", false).
        startupAuthenticationFallback(stateChecked)
    }
}

private fun startupAuthenticationFallback(stateChecked: Boolean = false): CozeProductionStartupResult =
    CozeProductionStartupResult(
        if (stateChecked) "home" else "login",
        false,
    )

internal suspend fun resolveHomeInitialRedirectWithDefaultConversation(
    restoredConversationRoute: String?,
    pendingHomeInitialLaunchReason: String?,
    getDefaultConversationId: (suspend () -> Result<String>)?,
    timeoutMillis: Long = HOME_INITIAL_REDIRECT_TIMEOUT_MS,
    defaultConversationMaxAttempts: Int = HOME_INITIAL_REDIRECT_DEFAULT_CONVERSATION_MAX_ATTEMPTS,
): HomeInitialRedirectDecision {
    // A pending launch reason or a non-blank restored route wins, and no default lookup happens. A
    // blank route with a null reason falls through to the lookup.
    if (pendingHomeInitialLaunchReason != null || !restoredConversationRoute.isNullOrBlank()) {
        return resolveHomeInitialRedirect(
            restoredConversationRoute = restoredConversationRoute,
            defaultConversationId = null,
            defaultStatus = HomeInitialRedirectDefaultStatus.NotRequested,
            pendingHomeInitialLaunchReason = pendingHomeInitialLaunchReason,
        )
    }
    if (getDefaultConversationId == null) {
        return resolveHomeInitialRedirect(
            restoredConversationRoute = null,
            defaultConversationId = null,
            defaultStatus = HomeInitialRedirectDefaultStatus.NotRequested,
        )
    }
    val resolution = try {
        // The timeout spans all retry attempts together, not each one: by default 3 s for up to 3
        // calls. If it runs out, the function returns the TimedOut status directly.
        withTimeoutOrNull(timeoutMillis.coerceAtLeast(1L)) {
            retryDefaultConversationId(
                maxAttempts = defaultConversationMaxAttempts,
                getDefaultConversationId = getDefaultConversationId,
            )
        }
            ?: return resolveHomeInitialRedirect(
                restoredConversationRoute = null,
                defaultConversationId = null,
                defaultStatus = HomeInitialRedirectDefaultStatus.TimedOut,
            )
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        // Only throws that escape the retry loop land here, and they are reported as Failed.
        Result.failure(error)
    }
    // On success the id is used with Resolved. On failure getOrNull gives a null id with Failed.
    return resolveHomeInitialRedirect(
        restoredConversationRoute = null,
        defaultConversationId = resolution.getOrNull(),
        defaultStatus = if (resolution.isSuccess) {
            HomeInitialRedirectDefaultStatus.Resolved
        } else {
            HomeInitialRedirectDefaultStatus.Failed
        },
    )
}

/**
 * Retries back to back with no delay and returns the first success. If every attempt fails, it
 * returns the last attempt's error.
 */
private suspend fun retryDefaultConversationId(
    maxAttempts: Int,
    getDefaultConversationId: suspend () -> Result<String>,
): Result<String> {
    var lastError: Throwable? = null
    // A maxAttempts of zero or less still makes one attempt.
    repeat(maxAttempts.coerceAtLeast(1)) {
        val result = try {
            getDefaultConversationId()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
        if (result.isSuccess) return result
        lastError = result.exceptionOrNull()
    }
    return Result.failure(lastError ?: IllegalStateException("Default conversation unavailable"))
}

@Composable
internal fun CozeProductionStartupContent(
    authRepository: AuthRepository,
    accountScopeInitializationTracker: AccountScopeInitializationTracker,
    accountScopeLifecycle: AccountScopeSwitchLifecycle<*>,
    isPrivacyConsentAgreed: () -> Boolean,
    onStartupResolved: suspend (CozeProductionStartupResult) -> Unit,
) {
    // Lets a new callback from recomposition be used without restarting the effect.
    val currentOnStartupResolved by rememberUpdatedState(onStartupResolved)
    // Changing either key cancels the running startup and starts it again. isPrivacyConsentAgreed
    // is read once, when the effect starts.
    LaunchedEffect(authRepository, accountScopeInitializationTracker) {
        val result = resolveCozeProductionStartup(
            hasPrivacyConsent = isPrivacyConsentAgreed(),
            hasValidLoginState = authRepository::hasValidLoginState,
            initializeAuthentication = {
                initializeAuthentication(accountScopeLifecycle, accountScopeInitializationTracker)
            },
        )
        currentOnStartupResolved(result)
    }
}

internal suspend fun retryAccountScopeInitialization(
    maxAttempts: Int = ACCOUNT_SCOPE_RECOVERY_MAX_ATTEMPTS,
    retryDelayMillis: Long = ACCOUNT_SCOPE_RECOVERY_RETRY_DELAY_MILLIS,
    attemptTimeoutMillis: Long = ACCOUNT_SCOPE_RECOVERY_ATTEMPT_TIMEOUT_MILLIS,
    canAttempt: () -> Boolean,
    initialize: suspend () -> Result<Unit>,
): AccountScopeRecoveryResult {
    // Bad arguments throw IllegalArgumentException before any attempt or canAttempt call.
    require(maxAttempts > 0) { "maxAttempts must be positive" }
    require(retryDelayMillis >= 0L) { "retryDelayMillis must not be negative" }
    require(attemptTimeoutMillis > 0L) { "attemptTimeoutMillis must be positive" }
    var attempts = 0
    var lastError: Throwable? = null
    repeat(maxAttempts) { index ->
        if (!canAttempt()) return AccountScopeRecoveryResult.Paused(attempts)
        attempts += 1
        val result = try {
            // Each attempt has its own timeout. A timeout becomes a failure and counts as an
            // attempt.
            withTimeoutOrNull(attemptTimeoutMillis) {
                initialize()
            } ?: Result.failure(IllegalStateException("Account scope recovery timed out"))
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
        // A cancellation reported as a failed result still cancels the recovery.
        result.exceptionOrNull()?.takeIf { it is CancellationException }?.let { throw it }
        if (result.isSuccess) return AccountScopeRecoveryResult.Recovered(attempts)
        lastError = result.exceptionOrNull()
        // The delay comes only between attempts, never after the last one, so 3 attempts give at
        // most 2 delays.
        if (index < maxAttempts - 1 && retryDelayMillis > 0L) delay(retryDelayMillis)
    }
    return AccountScopeRecoveryResult.Exhausted(
        attempts = attempts,
        error = lastError ?: IllegalStateException("Account scope recovery failed"),
    )
}

/**
 * Only a background state that has actually been observed blocks retries. Before any foreground
 * observation, retrying is allowed.
 */
internal fun canRetryAccountScopeInitialization(state: CozeAppRecoveryState): Boolean =
    !state.hasForegroundObservation || state.isForeground

/**
 * A null route, an auth route, an unauthenticated session or an unlocked lifecycle each rule out
 * recovery.
 */
internal fun shouldRecoverAccountScope(
    route: String?,
    sessionPhase: AccountSessionPhase,
    lifecyclePhase: AccountScopeSwitchPhase,
): Boolean = route != null &&
    !isCozeAuthenticationRoute(route) &&
    sessionPhase == AccountSessionPhase.Authenticated &&
    lifecyclePhase == AccountScopeSwitchPhase.Locked

internal fun reportAccountScopeRecoveryExhausted(
    stability: CozeStability?,
    result: AccountScopeRecoveryResult.Exhausted,
    sessionGeneration: Long,
    accountContextGeneration: Long,
    recoveryState: CozeAppRecoveryState,
) {
    // A null stability skips reporting. Failures while reporting are swallowed, except
    // cancellation, which is rethrown.
    runCatching {
        stability?.reportEvent(
            event = StabilityCustomEvent(
                name = ACCOUNT_SCOPE_RECOVERY_EXHAUSTED_EVENT,
                stream = StabilityStream.DIAGNOSTIC,
                samplingKey = result.error::class.simpleName ?: "Throwable",
                categories = mapOf(
                    "event_version" to "1",
                    "module" to "account",
                    "scene" to "account_scope_recovery",
                    "error_type" to (result.error::class.simpleName?.take(80) ?: "Throwable"),
                    "foreground" to recoveryState.isForeground.toString(),
                    "network_available" to recoveryState.isNetworkAvailable.toString(),
                    "outcome" to "fail_closed",
                ),
                metrics = mapOf(
                    "attempt_count" to result.attempts,
                    "account_generation" to sessionGeneration,
                    "account_context_generation" to accountContextGeneration,
                    "recovery_wave" to recoveryState.recoveryWave,
                ),
            ),
        )
    }.onFailure { error ->
        if (error is CancellationException) throw error
    }
}
