/*
 * Pure functions that decide what the production root route should be, as values of
 * ProductionRootState. Each root replacement bumps its generation, and the navigation host token
 * derived from that generation lets route displays from a stale host be rejected. The functions
 * cover when login is required, when a displayed route becomes the new root, how organization
 * switches are committed and then applied, and how the startup route is chosen. Pending external
 * launches (query text, open URL, share) get a reason and a token; a token counts as routed once
 * the displayed route reaches its target.
 */
package com.elroren.launcher

import com.elroren.domain.auth.AccountSessionPhase
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.share.InboundShareAction

/**
 * Only LoggedOut or Expired sessions with a non-null, non-authentication root route need login;
 * Switching is treated like Authenticated.
 */
internal fun shouldRequireAuthentication(
    session: AccountSessionSnapshot,
    route: String?
): Boolean =
    when (session.phase) {
        // A null route means no root exists yet, so startup is not forced to login here.
        AccountSessionPhase.LoggedOut,
        AccountSessionPhase.Expired -> route != null && !route.isCozeAuthenticationRoute()
        AccountSessionPhase.Authenticated,
        AccountSessionPhase.Switching -> false
    }

/**
 * Never promotes the current root again. From an authentication root, any displayed route that is
 * not a web container route becomes root. Otherwise root tabs and web container routes are
 * promoted.
 */
internal fun shouldPromoteDisplayedRouteToProductionRoot(
    currentRootRoute: String?,
    displayedRoute: String
): Boolean =
    displayedRoute != currentRootRoute && (
        when {
            currentRootRoute?.isCozeAuthenticationRoute() == true ->
                displayedRoute.toWebContainerRoute() == null
            cozeRootTab(displayedRoute) != null -> true
            else -> displayedRoute.toWebContainerRoute() != null
        }
    )

/**
 * Returns the current state only if it has a route (so a token exists) and both the observed
 * generation and the host token match it. Otherwise it returns null, and a display reported by an
 * older host is ignored.
 */
internal fun acceptedProductionRootForRouteDisplay(
    observedRootGeneration: Int,
    observedHostToken: NavigationHostToken,
    currentRootState: ProductionRootState
): ProductionRootState? =
    currentRootState.takeIf {
        currentRootState.navigationHostToken()?.let { currentHostToken ->
            observedRootGeneration == currentRootState.generation &&
                observedHostToken == currentHostToken
        } == true
    }

/**
 * Null while no root route is set; preserveDuringAuthentication is true exactly when the root is
 * an authentication route.
 */
internal fun ProductionRootState.navigationHostToken(): NavigationHostToken? =
    route?.let {
        cozeProductionNavigationHostToken(
            navigationGeneration = accountNavigationGeneration,
            preserveDuringAuthentication = it.isCozeAuthenticationRoute(),
            rootGeneration = generation
        )
    }

/**
 * True only on an authentication route. The scope is kept only when an external share is pending
 * and the session is Authenticated; for example, a pending share with an Expired session still
 * clears it.
 */
internal fun shouldClearAccountScopeForAuthenticationRoute(
    route: String?,
    sessionPhase: AccountSessionPhase,
    hasPendingExternalShare: Boolean
): Boolean =
    route?.isCozeAuthenticationRoute() == true &&
        (!hasPendingExternalShare || sessionPhase != AccountSessionPhase.Authenticated)

/**
 * Returns a login root when authentication is required, otherwise null; callers may pass a new
 * accountNavigationGeneration to go with it.
 */
internal fun authenticationRequiredRoot(
    currentState: ProductionRootState,
    session: AccountSessionSnapshot,
    mapRoute: (String) -> String,
    accountNavigationGeneration: Long = currentState.accountNavigationGeneration
): ProductionRootState? =
    currentState.takeIf { shouldRequireAuthentication(session, it.route) }
        ?.let { expireProductionRoot(it, accountNavigationGeneration, mapRoute) }

/**
 * The generation is bumped so host tokens built for the previous root stop matching.
 */
internal fun expireProductionRoot(
    currentState: ProductionRootState,
    accountNavigationGeneration: Long = currentState.accountNavigationGeneration,
    mapRoute: (String) -> String
): ProductionRootState =
    ProductionRootState(
        route = expiredSessionRoute(mapRoute),
        generation = currentState.generation + 1,
        accountNavigationGeneration = accountNavigationGeneration
    )

internal fun expiredSessionRoute(mapRoute: (String) -> String): String =
    mapRoute("login")

/**
 * Bumps the generation even when the route is unchanged, which still invalidates the old host
 * token.
 */
internal fun replaceProductionRoot(
    currentState: ProductionRootState,
    route: String,
    accountNavigationGeneration: Long = currentState.accountNavigationGeneration
): ProductionRootState =
    ProductionRootState(
        route = route,
        generation = currentState.generation + 1,
        accountNavigationGeneration = accountNavigationGeneration
    )

/**
 * Builds the commit without side effects; applyOrganizationSwitchNavigationCommit performs it.
 */
internal fun commitOrganizationSwitchNavigation(
    currentState: ProductionRootState,
    destination: OrganizationAccountScopeSwitchDestination,
    mapRoute: (String) -> String,
    accountNavigationGeneration: Long
): OrganizationSwitchNavigationCommit {
    // The mapped route is what the root stores and what readyRoute reports.
    val nextRoute = mapRoute(destination.toRoute())
    val nextRoot = replaceProductionRoot(
        currentState = currentState,
        route = nextRoute,
        accountNavigationGeneration = accountNavigationGeneration
    )
    // readyRoute stays null unless the enterprise gate bypass applies to this destination and
    // route.
    val readyRoute = nextRoute.takeIf {
        shouldBypassEnterpriseGateAfterOrganizationSwitch(destination, it)
    }
    return OrganizationSwitchNavigationCommit(nextRoot, readyRoute)
}

internal fun applyOrganizationSwitchNavigationCommit(
    commit: OrganizationSwitchNavigationCommit,
    navigator: CozeProductionNavigator,
    updateRootState: (ProductionRootState) -> Unit
) {
    // Cannot fail for commits built by commitOrganizationSwitchNavigation, because
    // replaceProductionRoot always sets a non-null route.
    val nextRoute = checkNotNull(commit.nextRoot.route) {
        "Organization switch navigation requires a committed route"
    }
    // The root is updated before opening, so the navigator waits for the host carrying the new
    // generation's token.
    updateRootState(commit.nextRoot)
    navigator.openWhenHostReady(
        route = nextRoute,
        hostToken = checkNotNull(commit.nextRoot.navigationHostToken()),
        transition = CozePageTransition.None
    )
}

/**
 * An existing current route always wins and is returned unmapped. Example: with no current route,
 * startup "home", homeInitialRedirectRoute null and restoredConversationRoute "chat/x", the result
 * is mapRoute("chat/x"); with restoreConversationRoute false it is mapRoute("home").
 */
internal fun resolveStartupRoute(
    currentRoute: String?,
    resolvedStartupRoute: String,
    mapRoute: (String) -> String,
    restoredConversationRoute: String? = null,
    homeInitialRedirectRoute: String? = null,
    restoreConversationRoute: Boolean = true
): String? =
    currentRoute ?: run {
        // A "home" startup may be redirected to a pending or restored conversation route.
        val startupTarget = if (resolvedStartupRoute != "home") {
            resolvedStartupRoute
        } else {
            homeInitialRedirectRoute?.takeIf { restoreConversationRoute }
                ?: restoredConversationRoute?.takeIf { restoreConversationRoute }
                ?: "home"
        }
        mapRoute(startupTarget)
    }

/**
 * Action routes are not presented as the startup page; the resolved startup route is shown
 * instead.
 */
internal fun resolveStartupPresentationRoute(
    explicitStartupRoute: String?,
    resolvedStartupRoute: String
): String =
    explicitStartupRoute
        ?.takeUnless(::isProductionActionRoute)
        ?: resolvedStartupRoute

/**
 * Ignores the query and fragment: "listening?x=1#a" is true, but "listening/foo" is false.
 */
internal fun isProductionActionRoute(route: String?): Boolean =
    route
        ?.substringBefore('?')
        ?.substringBefore('#') == "listening"

/**
 * False when there is no active root; an action is also withheld while the root is an
 * authentication route or already an action route.
 */
internal fun ProductionRootState.canDeliverListeningAction(route: String): Boolean =
    isProductionActionRoute(route) &&
        this.route?.let { activeRoute ->
            !activeRoute.isCozeAuthenticationRoute() &&
                !isProductionActionRoute(activeRoute)
        } == true

/**
 * Precedence: a pending external launch, then a non-blank restored route, then a non-blank default
 * conversation, then "home" with a reason taken from defaultStatus.
 */
internal fun resolveHomeInitialRedirect(
    restoredConversationRoute: String?,
    defaultConversationId: String?,
    defaultStatus: HomeInitialRedirectDefaultStatus,
    pendingHomeInitialLaunchReason: String? = null
): HomeInitialRedirectDecision {
    // A pending external launch forces "home" and marks the default conversation as not requested.
    pendingHomeInitialLaunchReason?.let { reason ->
        return HomeInitialRedirectDecision(
            route = "home",
            reason = reason,
            defaultStatus = HomeInitialRedirectDefaultStatus.NotRequested
        )
    }
    restoredConversationRoute
        ?.takeIf { it.isNotBlank() }
        ?.let {
            return HomeInitialRedirectDecision(
                route = it,
                reason = "target_path_resolved",
                defaultStatus = HomeInitialRedirectDefaultStatus.NotRequested,
                restoredConversationRoute = true
            )
        }
    defaultConversationId
        ?.takeIf { it.isNotBlank() }
        ?.let {
            return HomeInitialRedirectDecision(
                route = cozeChatRoute(it),
                reason = "main_session_resolved",
                defaultStatus = HomeInitialRedirectDefaultStatus.Resolved
            )
        }
    // Resolved reaches this point only when the id was null or blank, so it reports
    // "no_target_path".
    val reason = when (defaultStatus) {
        HomeInitialRedirectDefaultStatus.NotRequested,
        HomeInitialRedirectDefaultStatus.Resolved -> "no_target_path"
        HomeInitialRedirectDefaultStatus.Failed -> "loading_mainSessionId_failed"
        HomeInitialRedirectDefaultStatus.TimedOut -> "init_timeout_no_cache"
    }
    return HomeInitialRedirectDecision(
        route = "home",
        reason = reason,
        defaultStatus = defaultStatus
    )
}

/**
 * Offers "home" as the back route only for redirects away from home that came from a restored
 * route, a clipboard share or a resolved default; a null decision yields null.
 */
internal fun homeInitialRedirectBackRoute(decision: HomeInitialRedirectDecision?): String? =
    decision.takeIf {
        it != null && it.route != "home" && (
            it.restoredConversationRoute ||
                it.reason == "clipboard_share" ||
                it.defaultStatus == HomeInitialRedirectDefaultStatus.Resolved
            )
    }?.let { "home" }

/**
 * A null route needs no startup.
 */
internal fun requiresProductionStartup(route: String?): Boolean =
    route?.let { !it.isCozeAuthenticationRoute() } == true

/**
 * While no root route exists but a startup route is pending, a non-authentication route only
 * replaces startupRoute and keeps the generation; otherwise the root is replaced and the
 * generation bumped.
 */
internal fun ProductionRootState.withPendingStartupRoute(route: String): ProductionRootState =
    if (
        this.route == null &&
        startupRoute != null &&
        !route.isCozeAuthenticationRoute()
    ) {
        copy(startupRoute = route)
    } else {
        replaceProductionRoot(this, route)
    }

/**
 * Query text wins over an open URL, which wins over a share. An open URL counts while it is
 * non-blank or not yet ready; a share counts while its check runs or it has a positive id.
 */
internal fun pendingHomeInitialLaunchReason(
    externalHomeQuery: String?,
    externalHomeQueryRequestId: Int,
    externalOpenUrl: String? = null,
    externalOpenUrlRequestId: Int = 0,
    externalOpenUrlReady: Boolean = true,
    externalShareRequest: CozeExternalShareRequest?,
    externalShareCheckInProgress: Boolean = false
): String? =
    when {
        externalHomeQueryRequestId > 0 && !externalHomeQuery.isNullOrBlank() -> "external_query_text"
        externalOpenUrlRequestId > 0 &&
            (!externalOpenUrl.isNullOrBlank() || !externalOpenUrlReady) -> "external_launch_pending"
        externalShareCheckInProgress || (externalShareRequest?.id ?: 0) > 0 -> "external_share"
        else -> null
    }

/**
 * A null share request is passed on as id 0.
 */
internal fun pendingHomeInitialLaunchToken(
    externalHomeQuery: String?,
    externalHomeQueryRequestId: Int,
    externalOpenUrl: String? = null,
    externalOpenUrlRequestId: Int = 0,
    externalOpenUrlReady: Boolean = true,
    externalShareRequest: CozeExternalShareRequest?,
    externalShareCheckInProgress: Boolean = false
): String? =
    pendingHomeInitialLaunchToken(
        externalHomeQuery = externalHomeQuery,
        externalHomeQueryRequestId = externalHomeQueryRequestId,
        externalOpenUrl = externalOpenUrl,
        externalOpenUrlRequestId = externalOpenUrlRequestId,
        externalOpenUrlReady = externalOpenUrlReady,
        externalShareRequestId = externalShareRequest?.id ?: 0,
        externalShareCheckInProgress = externalShareCheckInProgress
    )

/**
 * Joins every active part: query id 3 with text and share id 5 give "query:3|share:5". A running
 * share check with id 0 gives "share:pending", and no parts give null.
 */
internal fun pendingHomeInitialLaunchToken(
    externalHomeQuery: String?,
    externalHomeQueryRequestId: Int,
    externalOpenUrl: String? = null,
    externalOpenUrlRequestId: Int = 0,
    externalOpenUrlReady: Boolean = true,
    externalShareRequestId: Int,
    externalShareCheckInProgress: Boolean = false
): String? =
    listOfNotNull(
        externalHomeQueryRequestId
            .takeIf { it > 0 && !externalHomeQuery.isNullOrBlank() }
            ?.let { requestId -> "query:$requestId" },
        externalOpenUrlRequestId
            .takeIf {
                // Unlike the launch reason, the URL adds a part only when it is non-blank and also
                // not ready.
                it > 0 && !externalOpenUrl.isNullOrBlank() && !externalOpenUrlReady
            }
            ?.let { requestId -> "external-url:$requestId" },
        (externalShareRequestId.takeIf { it > 0 } ?: 0)
            .takeIf { it > 0 || externalShareCheckInProgress }
            ?.let { requestId -> "share:${requestId.takeIf { it > 0 } ?: "pending"}" }
    ).joinToString(separator = "|").ifBlank { null }

/**
 * Routes home only for a new unrouted token, when neither the current nor the displayed route is
 * an authentication route and the display is not yet at the target. The target is targetRoute when
 * given, else targetRootTab.
 */
internal fun shouldRouteHomeForPendingHomeInitialLaunch(
    currentRoute: String?,
    pendingToken: String?,
    routedToken: String?,
    targetRootTab: CozeRootTab = CozeRootTab.Conversation,
    targetRoute: String? = null,
    displayedRoute: String? = currentRoute
): Boolean =
    pendingToken != null &&
        pendingToken != routedToken &&
        currentRoute != null &&
        !currentRoute.isCozeAuthenticationRoute() &&
        displayedRoute?.isCozeAuthenticationRoute() != true &&
        (targetRoute?.let { displayedRoute != it }
            ?: (displayedRoute?.let(::cozeRootTab) != targetRootTab))

/**
 * A display is accepted only from a host built for the current root generation.
 */
internal fun shouldAcceptProductionNavHostRouteDisplay(
    currentRootGeneration: Int,
    hostRootGeneration: Int
): Boolean = currentRootGeneration == hostRootGeneration

/**
 * Returns the pending token once the display reaches the target (the exact route, or else the root
 * tab); otherwise it keeps routedToken, which also covers a null pendingToken.
 */
internal fun satisfiedPendingHomeInitialLaunchToken(
    currentRoute: String?,
    pendingToken: String?,
    routedToken: String?,
    targetRootTab: CozeRootTab = CozeRootTab.Conversation,
    targetRoute: String? = null,
    displayedRoute: String? = currentRoute
): String? =
    pendingToken?.takeIf { token ->
        val targetReached = targetRoute?.let { displayedRoute == it }
            ?: (displayedRoute?.let(::cozeRootTab) == targetRootTab)
        targetReached
    } ?: routedToken

/**
 * A null request or action maps to the Conversation tab.
 */
internal fun externalShareTargetRootTab(request: CozeExternalShareRequest?): CozeRootTab =
    when (request?.action) {
        null,
        InboundShareAction.CreateTask,
        -> CozeRootTab.Conversation
        InboundShareAction.AddFavorites -> CozeRootTab.Drive
    }

/**
 * Drive targets the favorites files route; every other tab uses "home".
 */
internal fun externalShareTargetRoute(request: CozeExternalShareRequest?): String =
    when (externalShareTargetRootTab(request)) {
        CozeRootTab.Drive -> CozeRoutes.files(tab = "favorite")
        else -> "home"
    }

/**
 * With a null currentRoute, actual_root_tab is "none", e.g. "... outcome=route_home
 * actual_root_tab=none expected_root_tab=conversation ...".
 */
internal fun externalShareHomeRouteTraceMessage(
    requestId: Int,
    parsing: Boolean,
    currentRoute: String?,
    shouldRouteHome: Boolean,
    alreadyRouted: Boolean,
    targetRootTab: CozeRootTab = CozeRootTab.Conversation
): String =
    "phase=home_route_gate request_id=$requestId parsing=$parsing " +
        "outcome=${if (shouldRouteHome) "route_home" else "keep_route"} " +
        "actual_root_tab=${currentRoute?.let(::cozeRootTab)?.name?.lowercase() ?: "none"} " +
        "expected_root_tab=${targetRootTab.name.lowercase()} already_routed=$alreadyRouted"

/**
 * The token counts as consumed only when the redirect went home for the same reason that was
 * pending, i.e. resolveHomeInitialRedirect acted on that launch; otherwise it returns null.
 */
internal fun consumedPendingHomeInitialLaunchToken(
    pendingToken: String?,
    pendingReason: String?,
    decision: HomeInitialRedirectDecision?
): String? =
    pendingToken.takeIf {
        pendingReason != null && decision?.route == "home" && decision?.reason == pendingReason
    }
