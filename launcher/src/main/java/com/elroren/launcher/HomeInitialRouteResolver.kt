/*
 * Picks the launcher's root route once startup has finished and commits it. A presentation route
 * comes from the startup result, which can be narrowed by an explicit initial route. For home, a
 * cold-start redirect decision may replace it. That decision draws on account sessions, a restored
 * conversation, the pending launch reason, the default conversation and a clipboard check. The
 * resulting route is normalized and mapped, and is committed only when nothing was committed
 * before.
 */
package com.elroren.launcher

import com.elroren.domain.auth.AuthRepository
import com.elroren.runtime.appstate.CozeAppRecoverySignals
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import kotlinx.coroutines.flow.first

internal class HomeInitialRouteResolver(
    private val normalizedInitialRoute: String?,
    private val authRepository: AuthRepository,
    private val restoreConversationRoute: () -> String?,
    private val getDefaultConversationId: suspend () -> Result<String>,
    private val transitionObserver: TransitionObserver,
    private val onInitialRedirectResolved: (HomeInitialRedirectDecision) -> Unit,
    private val mapRoute: (String) -> String,
    private val onRootRouteChanged: (String) -> Unit,
    private val currentPendingHomeInitialLaunchReason: () -> String?,
    private val clipboardCoordinator: HomeClipboardCoordinator?,
    private val isPrivacyConsentAgreed: () -> Boolean,
    private val committedRoute: () -> String?,
    private val setCommittedRoute: (String) -> Unit,
    private val setCommittedInitialBackRoute: (String?) -> Unit,
) {
    suspend operator fun invoke(startupResult: CozeProductionStartupResult) {
        // The explicit initial route counts only when startup resolved to "home"; a startup route
        // of "login" makes this null.
        val safeInitialRoute = normalizedInitialRoute.takeIf { startupResult.route == "home" }
        val presentationRoute = resolveStartupPresentationRoute(
            explicitStartupRoute = safeInitialRoute,
            resolvedStartupRoute = startupResult.route,
        )
        val coldStartRedirectDecision = if (
            presentationRoute == "home" &&
            !(safeInitialRoute != null && isProductionActionRoute(safeInitialRoute))
        ) {
            resolveColdStartHomeInitialRedirectForCurrentAccount(
                accountSessions = authRepository.accountSessionState,
                restoreConversationRoute = restoreConversationRoute,
                pendingLaunchReason = currentPendingHomeInitialLaunchReason,
                getDefaultConversationId = getDefaultConversationId,
                checkClipboard = { accountSnapshot, isForegroundProvider ->
                    clipboardCoordinator?.let { coordinator ->
                        CozeAppRecoverySignals.state.first { it.isForeground && it.isHostActive }
                        // After that wait, the check gives null if this request is no longer the
                        // current one.
                        if (!isForegroundProvider()) {
                            return@let null
                        }
                        coordinator.onHomeActive(
                            accountId = accountSnapshot.clipboardOwnerId(),
                            privacyConsentAgreed = isPrivacyConsentAgreed(),
                            trigger = HomeClipboardTrigger.Foreground,
                            isCurrentRequest = isForegroundProvider,
                        )
                    }
                },
                observer = transitionObserver,
            )
        } else {
            null
        }
        // The decision is reported before any route is committed.
        coldStartRedirectDecision?.let(onInitialRedirectResolved)
        // With no redirect decision, the presentation route is used unchanged.
        val rootRoute = coldStartRedirectDecision?.route ?: presentationRoute
        val mappedRootRoute = mapRoute(normalizeCozeRootRoute(rootRoute))
        // Startup only seeds the root route when no route has been committed yet.
        if (committedRoute() == null) {
            // Seed the initial back route from the redirect decision.
            val backRoute = homeInitialRedirectBackRoute(coldStartRedirectDecision)
            // The back route goes through the same normalize-then-map steps as the root route, and
            // a null back route stays null.
            setCommittedInitialBackRoute(backRoute?.let { mapRoute(normalizeCozeRootRoute(it)) })
            setCommittedRoute(mappedRootRoute)
            // Listeners are told only after both routes are committed.
            onRootRouteChanged(mappedRootRoute)
        }
    }
}
