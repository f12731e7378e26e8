/*
 * Decides where a cold-started home screen first navigates, in priority order: a pending external
 * launch, then a clipboard share route, then a restored or default conversation. The inner
 * resolver re-checks account currency and pending launch reasons around every suspending step, and
 * returns a superseded "home" decision once the account changes. The outer wrapper waits until the
 * session leaves the Switching phase and binds a currency check to that snapshot. It retries
 * whenever the inner resolver reports a generation change, and sends a retry without
 * authentication to login. Every step reports its transition through one shared diagnostics
 * object.
 */
package com.elroren.launcher

import com.elroren.domain.auth.AccountSessionPhase
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlin.coroutines.coroutineContext

@Suppress("ReturnCount")
internal suspend fun resolveColdStartHomeInitialRedirect(
    restoredConversationRoute: String?,
    pendingLaunchReason: () -> String?,
    getDefaultConversationId: (suspend () -> Result<String>)?,
    checkClipboard: suspend () -> HomeClipboardResult?,
    observer: TransitionObserver,
    accountGeneration: Long,
    isCurrentAccount: () -> Boolean = { true },
    diagnostics: ColdStartHomeRedirectDiagnostics = ColdStartHomeRedirectDiagnostics(observer),
): HomeInitialRedirectDecision {
    // Both checks run before any clipboard work, so a snapshot that is already superseded does no
    // work, and an external launch outranks the clipboard.
    staleAccountDecision(isCurrentAccount, diagnostics, accountGeneration)?.let { return it }
    externalDecision(pendingLaunchReason, diagnostics, accountGeneration)?.let { return it }

    diagnostics.transition(
        "check_clipboard",
        "checking_clipboard",
        accountGeneration,
        TransitionOutcome.APPLIED,
    )
    // This call suspends, and the account or the pending launch can change meanwhile, which is why
    // both checks repeat right after it.
    val clipboardResult = checkClipboard()
    staleAccountDecision(isCurrentAccount, diagnostics, accountGeneration)?.let { return it }

    externalDecision(pendingLaunchReason, diagnostics, accountGeneration)?.let { return it }

    // Only an OpenRoute result short-circuits; a null result or any other result falls through to
    // conversation resolution.
    if (clipboardResult is HomeClipboardResult.OpenRoute) {
        diagnostics.transition(
            "clipboard_share",
            "clipboard",
            accountGeneration,
            TransitionOutcome.APPLIED,
        )
        return HomeInitialRedirectDecision(
            clipboardResult.route,
            "clipboard_share",
            HomeInitialRedirectDefaultStatus.NotRequested,
        )
    }

    diagnostics.transition(
        "resolve_conversation",
        "resolving_conversation",
        accountGeneration,
        TransitionOutcome.APPLIED,
    )
    // The launch reason is passed as null because external launches are already handled here by
    // externalDecision, including the final re-check.
    return resolveHomeInitialRedirectWithDefaultConversation(
        restoredConversationRoute = restoredConversationRoute,
        pendingHomeInitialLaunchReason = null,
        getDefaultConversationId = getDefaultConversationId,
    ).also {
        // These returns inside also are non-local: they replace the resolved decision with a stale
        // or external one, so "resolved" is logged only when neither applies.
        staleAccountDecision(isCurrentAccount, diagnostics, accountGeneration)?.let {
            return it
        }
        externalDecision(pendingLaunchReason, diagnostics, accountGeneration)?.let {
            return it
        }
        diagnostics.transition("resolved", "resolved", accountGeneration)
    }
}

internal suspend fun resolveColdStartHomeInitialRedirectForCurrentAccount(
    accountSessions: StateFlow<AccountSessionSnapshot>,
    restoreConversationRoute: () -> String?,
    pendingLaunchReason: () -> String?,
    getDefaultConversationId: (suspend () -> Result<String>)?,
    checkClipboard: suspend (
        AccountSessionSnapshot,
        () -> Boolean,
    ) -> HomeClipboardResult?,
    observer: TransitionObserver,
): HomeInitialRedirectDecision {
    val diagnostics = ColdStartHomeRedirectDiagnostics(observer)
    // This is set after an attempt ends stale, so the next attempt can stop at login instead of
    // resolving again.
    var forceLoginRetry = false

    while (true) {
        // Lets cancellation end the loop between attempts; otherwise repeated stale results could
        // spin on.
        coroutineContext.ensureActive()
        val accountSnapshot = accountSessions.value
        // Logs the wait only when switching is in progress; first() below returns at once for any
        // other phase.
        if (accountSnapshot.phase == AccountSessionPhase.Switching) {
            diagnostics.transition(
                "wait_account",
                "waiting_account",
                accountSnapshot.generation,
                TransitionOutcome.APPLIED,
            )
        }
        val account =
            accountSessions.first { snapshot ->
                snapshot.phase != AccountSessionPhase.Switching
            }
        if (forceLoginRetry && account.phase != AccountSessionPhase.Authenticated) {
            diagnostics.transition(
                "authentication_required",
                "login",
                account.generation,
                TransitionOutcome.APPLIED,
            )
            return HomeInitialRedirectDecision(
                "login",
                "authentication_required",
                HomeInitialRedirectDefaultStatus.NotRequested,
            )
        }

        // Once the live session diverges from this snapshot, stays false for the rest of the attempt.
        var accountChanged = false
        // The flag is sticky: if the generation goes 5 to 6 and back to 5, the attempt still
        // counts as stale because the first mismatch set the flag.
        fun isCurrentAccount(): Boolean {
            val current = accountSessions.value
            if (current.generation != account.generation ||
                current.phase != account.phase ||
                current.scope != account.scope ||
                current.clipboardOwnerId() != account.clipboardOwnerId()
            ) {
                accountChanged = true
            }
            return !accountChanged
        }

        val decision =
            resolveColdStartHomeInitialRedirect(
                restoredConversationRoute = restoreConversationRoute(),
                pendingLaunchReason = pendingLaunchReason,
                getDefaultConversationId = getDefaultConversationId,
                checkClipboard = {
                    if (account.phase != AccountSessionPhase.Authenticated) {
                        // A snapshot without authentication skips the clipboard, and the null
                        // result leads on to conversation resolution.
                        null
                    } else {
                        // Hands the checker down so clipboard code can notice an account change in
                        // the middle of its own work.
                        checkClipboard(account, ::isCurrentAccount)
                    }
                },
                observer = observer,
                accountGeneration = account.generation,
                isCurrentAccount = ::isCurrentAccount,
                diagnostics = diagnostics,
            )
        // Only a stale result causes a retry; every other decision, external launches included, is
        // final.
        if (decision.reason != "account_generation_changed") {
            return decision
        }
        forceLoginRetry = true
    }
}

private fun staleAccountDecision(
    isCurrentAccount: () -> Boolean,
    diagnostics: ColdStartHomeRedirectDiagnostics,
    accountGeneration: Long,
): HomeInitialRedirectDecision? {
    // The generation passed in is the one that was superseded, so diagnostics tag the stale event
    // with the old account.
    if (isCurrentAccount()) return null
    diagnostics.transition(
        "account_changed",
        "superseded",
        accountGeneration,
        TransitionOutcome.IGNORED_STALE,
    )
    return HomeInitialRedirectDecision(
        "home",
        "account_generation_changed",
        HomeInitialRedirectDefaultStatus.NotRequested,
    )
}

private fun externalDecision(
    pendingLaunchReason: () -> String?,
    diagnostics: ColdStartHomeRedirectDiagnostics,
    accountGeneration: Long,
): HomeInitialRedirectDecision? {
    // A null reason means no external launch is pending, and resolution carries on.
    val launchReason = pendingLaunchReason() ?: return null
    diagnostics.transition("external_launch", "external", accountGeneration)
    return HomeInitialRedirectDecision(
        "home",
        launchReason,
        HomeInitialRedirectDefaultStatus.NotRequested,
    )
}
