/*
 * Sends one redirect-decision event to two sinks, and only while privacy consent holds. The same
 * property map goes to the stability reporter at once and to the tracker from a coroutine launched
 * in the given scope. Consent is passed as a lambda so it can be read again when that coroutine
 * runs.
 */
package com.elroren.launcher

import com.elroren.runtime.stability.CozeSlardarReporter
import com.elroren.runtime.tracker.CozeTracker
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

internal const val CONVERSATIONS_INITIAL_REDIRECT_EVENT = "conversations_initial_redirect"

internal fun reportConversationsInitialRedirect(
    platform: String,
    tracker: CozeTracker,
    slardarReporter: CozeSlardarReporter,
    scope: CoroutineScope,
    isPrivacyConsentAgreed: () -> Boolean,
    decision: HomeInitialRedirectDecision,
) {
    if (!isPrivacyConsentAgreed()) return
    val properties = buildMap {
        put("platform", platform)
        put("reason", decision.reason)
        put("default_status", decision.defaultStatus.runtimeValue)
        put("restored_conversation_route", decision.restoredConversationRoute.toString())
        put("target_route", decision.route)
    }
    slardarReporter.event(CONVERSATIONS_INITIAL_REDIRECT_EVENT, categories = properties)
    scope.launch {
        // Consent is checked again because it may be withdrawn before the coroutine starts. In
        // that case the tracker is skipped, although the stability event has already been sent.
        if (!isPrivacyConsentAgreed()) return@launch
        runCatching {
            tracker.track(CONVERSATIONS_INITIAL_REDIRECT_EVENT, properties)
        }.getOrElse { throwable ->
            // Tracking failures are swallowed; only a real cancellation of this coroutine propagates.
            if (throwable is CancellationException) currentCoroutineContext().ensureActive()
        }
    }
}

/**
 * Maps each default status to the value sent as default_status. The when is an expression, so
 * adding a status without a branch fails to compile.
 */
private val HomeInitialRedirectDefaultStatus.runtimeValue: String
    get() = when (this) {
        HomeInitialRedirectDefaultStatus.NotRequested -> "not_requested"
        HomeInitialRedirectDefaultStatus.Resolved -> "resolved"
        HomeInitialRedirectDefaultStatus.Failed -> "failed"
        HomeInitialRedirectDefaultStatus.TimedOut -> "timed_out"
    }
