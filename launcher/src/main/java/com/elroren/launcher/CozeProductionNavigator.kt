/*
 * Sends navigation requests to the production nav page that is bound now, and uses host tokens so
 * that pages from a replaced host are ignored. A page binds with its token. An open requested too
 * early is kept as a single pending open, and it is sent once bind or onNavigationReady finds the
 * matching token and page and unlocked navigation. On unbind, the page's entry snapshots are kept
 * under its token. A later host with that token can restore them if the first entry matches its
 * start route. The top-level functions register the page with KRouter, provide composition locals
 * for the host and the page entry, and map route changes and back presses to navigation actions.
 */
package com.elroren.launcher

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.bytedance.kmp.klay.ui.LocalKlayModuleNode
import com.bytedance.kmp.krouter.KRouterPageFactory
import com.bytedance.kmp.krouter.KRouterRegistry
import com.elroren.feature.settings.SubscriptionPresentation
import com.elroren.ui.architecture.diagnostics.LocalPageMeaningfulContentReporter
import com.elroren.ui.architecture.diagnostics.NoOpPageMeaningfulContentReporter
import com.elroren.web.host.WebSessionId
import kotlinx.coroutines.flow.StateFlow

/**
 * When currentHostToken is supplied, it alone decides which token is authoritative. Both direct
 * opens and pending opens go through dispatchOpen, which by default calls page.open.
 * openFromCurrent goes to the page directly instead.
 */
internal class CozeProductionNavigator(
    private val currentHostToken: (() -> NavigationHostToken?)? = null,
    private val dispatchOpen: (
        CozeProductionNavPage,
        String,
        CozePageTransition,
    ) -> Unit = { page, route, transition ->
        page.open(route, transition)
    },
) {
    private var currentPage: CozeProductionNavPage? = null
    private var currentNavigationHostToken: NavigationHostToken? = null
    // Snapshots kept from a page that unbound, tagged by retainedPageEntriesToken. Every path that
    // sets or clears one of these two fields also sets or clears the other.
    private var retainedPageEntries: List<CozeProductionNavEntrySnapshot>? = null
    private var retainedPageEntriesToken: NavigationHostToken? = null
    // Holds at most one queued open. A newer openWhenHostReady call overwrites it, and it is
    // dropped once a non-null authoritative token differs from its token.
    private var pendingOpen: PendingOpen? = null
    // This is Compose state, so readers of hostActive recompose when it changes. It only counts
    // while currentAcceptedPage is non-null.
    private var mutableHostActive: Boolean by mutableStateOf(false)

    // Null whenever no page is accepted for the authoritative token.
    internal val currentRoute: String?
        get() = currentAcceptedPage()?.currentRoute

    // Reads the flag only when a page is accepted. Otherwise it reports false, whatever the flag
    // holds.
    internal val hostActive: Boolean
        get() = currentAcceptedPage()?.let { mutableHostActive } == true

    data class PendingOpen(
        val route: String,
        val transition: CozePageTransition,
        val hostToken: NavigationHostToken,
    )

    // A host token supplier, when present, always decides; otherwise the candidate or the bound token does.
    private fun authoritativeHostToken(candidate: NavigationHostToken? = null): NavigationHostToken? {
        val currentHostToken = currentHostToken
        if (currentHostToken != null) {
            // If the supplier returns null, no token is authoritative, even when a candidate was
            // passed.
            return currentHostToken()
        }
        /**
         * With no supplier, the candidate passed to bind is returned as is. So bind always accepts
         * its own token, and only a supplier can make bind reject a stale one.
         */
        return candidate ?: currentNavigationHostToken
    }

    // A null authority leaves the pending open alone. Otherwise a pending open for any other token
    // is dropped. Example: pending for T1 and authority T2 gives pendingOpen = null.
    private fun discardStalePendingOpen(authoritativeToken: NavigationHostToken?) {
        if (authoritativeToken != null && pendingOpen?.hostToken != authoritativeToken) {
            pendingOpen = null
        }
    }

    // Clears both retained fields unless they carry the authoritative token. A null authority
    // keeps them.
    private fun discardStaleRetainedEntries(authoritativeToken: NavigationHostToken?) {
        if (
            authoritativeToken != null &&
            retainedPageEntriesToken != authoritativeToken
        ) {
            retainedPageEntries = null
            retainedPageEntriesToken = null
        }
    }

    // Sends the queued open only when the authoritative token, the pending token, the bound token
    // and hostToken all agree, this page is the bound one, and its navigation is not locked. Any
    // stale pending open is pruned first.
    private fun dispatchPendingOpenIfReady(
        page: CozeProductionNavPage,
        hostToken: NavigationHostToken?,
    ) {
        val authoritativeToken = authoritativeHostToken(hostToken)
        discardStalePendingOpen(authoritativeToken)
        val pending = pendingOpen ?: return
        // Any mismatch, or a locked page, leaves the pending open queued for a later bind or
        // onNavigationReady.
        if (
            authoritativeToken != hostToken ||
            pending.hostToken != hostToken ||
            currentPage !== page ||
            currentNavigationHostToken != hostToken ||
            page.navigationLocked
        ) {
            return
        }
        // Cleared before dispatch, so a call that comes back into this navigator during
        // dispatchOpen finds nothing queued and cannot send it twice.
        pendingOpen = null
        dispatchOpen(page, pending.route, pending.transition)
    }

    // Returns the bound page only while a non-null authoritative token equals the bound token.
    // open, openFromCurrent, currentRoute, hostActive and the back methods all read through this,
    // so they do nothing or return null or false while no page is accepted. It also prunes a stale
    // pending open.
    private fun currentAcceptedPage(): CozeProductionNavPage? {
        val authoritativeToken = authoritativeHostToken()
        discardStalePendingOpen(authoritativeToken)
        val page = currentPage
        return page.takeIf {
            authoritativeToken != null &&
                currentNavigationHostToken == authoritativeToken
        }
    }

    internal fun bind(
        page: CozeProductionNavPage,
        hostToken: NavigationHostToken,
    ) {
        val authoritativeToken = authoritativeHostToken(hostToken)
        discardStalePendingOpen(authoritativeToken)
        // A non-authoritative token makes the page drop this navigator, and the current binding is
        // left as it was.
        if (hostToken != authoritativeToken) {
            page.unbindNavigator(this, hostToken)
            return
        }
        currentPage = page
        currentNavigationHostToken = hostToken
        page.bindNavigator(this, hostToken)
        mutableHostActive = page.hostActive
        // Retained entries tagged with another token cannot be restored into this host, so they
        // are dropped here.
        discardStaleRetainedEntries(authoritativeToken)
        // This runs last because dispatchPendingOpenIfReady needs currentPage and
        // currentNavigationHostToken to point at this page and token already.
        dispatchPendingOpenIfReady(page, hostToken)
    }

    // Snapshots the entries before the page unbinds. The binding is cleared only if this exact
    // page and token are still current, so a late unbind from a page that was already replaced
    // leaves the newer binding alone.
    internal fun unbind(
        page: CozeProductionNavPage,
        hostToken: NavigationHostToken,
    ) {
        retainPageEntries(page, hostToken)
        page.unbindNavigator(this, hostToken)
        if (currentPage === page && currentNavigationHostToken == hostToken) {
            currentPage = null
            currentNavigationHostToken = null
            mutableHostActive = false
        }
    }

    // Keeps snapshots only for an authoritative token and only when no other page is bound. An
    // empty snapshot list keeps whatever was retained before.
    internal fun retainPageEntries(
        page: CozeProductionNavPage,
        hostToken: NavigationHostToken,
    ) {
        // With no supplier this check always passes, because the candidate is returned as the
        // authority.
        if (hostToken != authoritativeHostToken(hostToken)) return
        val currentPage = currentPage
        if (currentPage != null && currentPage !== page) return
        page.entrySnapshots()
            .takeUnless(List<CozeProductionNavEntrySnapshot>::isEmpty)
            ?.let { snapshots ->
                retainedPageEntries = snapshots
                retainedPageEntriesToken = hostToken
            }
    }

    // Gives out retained snapshots at most once. Both fields are cleared whether the list is
    // returned or rejected as incompatible. Returns null when the token is not authoritative, the
    // entries belong to another token, nothing is retained, or the first route differs. Example:
    // retained [home, chat/1] with startRoute home returns the list; with startRoute settings it
    // returns null and discards the list.
    internal fun consumeRetainedPageEntries(
        hostToken: NavigationHostToken,
        startRoute: String,
    ): List<CozeProductionNavEntrySnapshot>? {
        val authoritativeToken = authoritativeHostToken(hostToken)
        discardStaleRetainedEntries(authoritativeToken)
        if (
            hostToken != authoritativeToken ||
            retainedPageEntriesToken != hostToken
        ) {
            return null
        }
        val snapshots = retainedPageEntries ?: return null
        if (
            !isCozeProductionRetainedEntrySnapshotCompatible(
                entries = snapshots,
                startRoute = startRoute,
            )
        ) {
            retainedPageEntries = null
            retainedPageEntriesToken = null
            return null
        }
        retainedPageEntries = null
        retainedPageEntriesToken = null
        return snapshots
    }

    // Ignored unless the page and token are the bound ones and the token is still authoritative.
    // With no supplier, that last check compares the token against the bound token itself.
    internal fun onHostActiveChanged(
        page: CozeProductionNavPage,
        hostToken: NavigationHostToken,
        active: Boolean,
    ) {
        if (
            currentPage === page &&
            currentNavigationHostToken == hostToken &&
            hostToken == authoritativeHostToken()
        ) {
            mutableHostActive = active
        }
    }

    // A page calls this when it is ready, so that an open deferred at bind, for example by
    // navigationLocked, is tried again.
    internal fun onNavigationReady(
        page: CozeProductionNavPage,
        hostToken: NavigationHostToken,
    ) {
        dispatchPendingOpenIfReady(page, hostToken)
    }

    // Sends at once to the accepted page, or drops the request. Unlike openWhenHostReady, it never
    // queues.
    fun open(
        route: String,
        transition: CozePageTransition = CozePageTransition.Default,
    ) {
        currentAcceptedPage()?.let { page -> dispatchOpen(page, route, transition) }
    }

    // Queues the open under hostToken, replacing any earlier one, and tries it at once if that
    // token is already bound. Otherwise bind or onNavigationReady sends it later. A
    // non-authoritative token drops the request without queuing.
    internal fun openWhenHostReady(
        route: String,
        hostToken: NavigationHostToken,
        transition: CozePageTransition = CozePageTransition.Default,
    ) {
        val authoritativeToken = authoritativeHostToken(hostToken)
        discardStalePendingOpen(authoritativeToken)
        if (hostToken != authoritativeToken) return
        pendingOpen = PendingOpen(route = route, transition = transition, hostToken = hostToken)
        currentPage
            ?.takeIf { currentNavigationHostToken == hostToken }
            ?.let { page -> dispatchPendingOpenIfReady(page, hostToken) }
    }

    internal fun openFromCurrent(
        route: String,
        host: CozeProductionNavHost,
    ): Boolean {
        // The page decides how to open the route from its current entry. The result is false when
        // no page is accepted.
        return currentAcceptedPage()?.openFromCurrent(
            nextRoute = route,
            host = host,
        ) == true
    }

    /**
     * Pops only when the currently visible route belongs to the caller.
     */
    fun backIfCurrent(route: String): Boolean {
        return currentAcceptedPage()?.backIfCurrent(route) == true
    }

    fun backWebContainerIfCurrent(sessionId: WebSessionId): Boolean {
        return currentAcceptedPage()?.backWebContainerIfCurrent(sessionId) == true
    }

    // With no override, the page's system back handling runs. With an override, page.back uses
    // that transition. Both return false without an accepted page.
    fun back(transitionOverride: CozePageTransition? = null): Boolean {
        return if (transitionOverride == null) {
            currentAcceptedPage()?.systemBack() == true
        } else {
            currentAcceptedPage()?.back(transitionOverride) == true
        }
    }
}

private const val ProductionPageUri = "coze://production/page"
private const val ProductionRouteParam = "route"
/**
 * Set only after register returns, so a register call that throws leaves it false and registration
 * is tried again on the next composition.
 */
private var productionPageRegistered = false

/**
 * These locals default to null. The accessor functions below throw IllegalStateException when a
 * value is missing, so callers must run inside a scope that provides them, such as
 * CozeUpgradePaymentStableOverlay.
 */
internal val LocalCozeProductionNavHost: ProvidableCompositionLocal<CozeProductionNavHost?> =
    compositionLocalOf { null }
internal val LocalCozeProductionNavEntry: ProvidableCompositionLocal<CozeProductionNavEntry?> =
    compositionLocalOf { null }
internal val LocalCozeProductionPageLifecycle: ProvidableCompositionLocal<StateFlow<CozeProductionPageLifecycleState>?> =
    compositionLocalOf { null }
internal val LocalCozeProductionPageState: ProvidableCompositionLocal<CozeProductionPageState?> =
    compositionLocalOf { null }

/**
 * Initializes the router services and registers a factory that builds a new CozeProductionNavPage
 * for each instance request. Runs once while the flag stays set.
 */
private fun registerProductionPage() {
    if (productionPageRegistered) return
    initializeCozeRouterServices()
    KRouterRegistry.register(
        uri = ProductionPageUri,
        factory = object : KRouterPageFactory {
            override fun newInstance(): CozeProductionNavPage {
                return CozeProductionNavPage()
            }
        },
        klass = CozeProductionNavPage::class,
        isPlatformPage = false,
    )
    productionPageRegistered = true
}

/**
 * Runs on every composition, but the registration returns early after the first time. Keying on a
 * fresh identity object tied to the token and module node makes Compose throw away the old
 * KNavHost subtree and its remembered state, and start again from ProductionPageUri.
 */
@Composable
internal fun CozeProductionNavigationHost(
    host: CozeProductionNavHost,
    modifier: Modifier = Modifier.fillMaxSize(),
) {
    registerProductionPage()
    val navigationNode = LocalKlayModuleNode.current
    val navigationHostToken = host.navigationHostToken
    // A new instance recreates the nav host whenever the token or module node changes.
    val navigationHostInstance = remember(navigationHostToken, navigationNode) { Any() }
    androidx.compose.runtime.CompositionLocalProvider(LocalCozeProductionNavHost provides host) {
        androidx.compose.runtime.key(navigationHostInstance) {
            com.bytedance.kmp.krouter.nav.KNavHost(
                startPageUri = ProductionPageUri,
                modifier = modifier,
            )
        }
    }
}

/**
 * Throws if no page lifecycle is provided.
 */
@Composable
fun cozeProductionPageLifecycle(): StateFlow<CozeProductionPageLifecycleState> {
    return LocalCozeProductionPageLifecycle.current
        ?: error("Coze production page lifecycle is not available")
}

@Composable
fun cozeProductionPageState(): CozeProductionPageState {
    return LocalCozeProductionPageState.current
        ?: error("Coze production page state is not available")
}

/**
 * Builds the history from the entry in scope: its route, the route before it, and what caused the
 * change.
 */
@Composable
fun cozeProductionRouteHistory(): CozeProductionRouteHistory {
    val entry = LocalCozeProductionNavEntry.current ?: error("Coze production page is not available")
    return CozeProductionRouteHistory(
        currentRoute = entry.route,
        previousRoute = entry.previousRoute,
        source = entry.routeChangeSource,
    )
}

/**
 * The value is looked up in the entry's retainedState under key. remember repeats the lookup only
 * when the entry or key changes, and factory is handed to retainedState instead of being called
 * here.
 */
@Composable
fun <T : Any> rememberCozeProductionPageState(
    key: String,
    factory: () -> T,
): T {
    val entry = LocalCozeProductionNavEntry.current ?: error("Coze production page is not available")
    return remember(entry, key) { entry.retainedState(key, factory) }
}

/**
 * Only the first snapshot's route is checked. An empty list is never compatible, because
 * firstOrNull gives null and null never equals a String.
 */
fun isCozeProductionRetainedEntrySnapshotCompatible(
    entries: List<CozeProductionNavEntrySnapshot>,
    startRoute: String,
): Boolean {
    return entries.firstOrNull()?.route == startRoute
}

/**
 * Maps the target and home through mapRoute but uses currentRoute as given, so currentRoute must
 * already be in production form. The first matching branch wins. For example, leaving an
 * authentication route for home gives ReplaceRoot, never SwitchRootTab, because the authentication
 * branch is checked first.
 */
internal fun cozeProductionOpenAction(
    currentRoute: String,
    nextRoute: String,
    mapRoute: (String) -> String,
): CozeProductionNavigationAction {
    val productionRoute = mapRoute(nextRoute)
    val homeRoute = mapRoute("home")
    return when {
        // Only an exact match, query included, is ignored. The same path with a different query
        // falls through.
        productionRoute == currentRoute -> CozeProductionNavigationAction.Ignore
        productionRoute.isCozeAuthenticationRoute() || currentRoute.isCozeAuthenticationRoute() ->
            CozeProductionNavigationAction.ReplaceRoot(productionRoute)
        currentRoute.shouldReplaceCodingWelcomeWithProjectChat(productionRoute) ->
            CozeProductionNavigationAction.ReplaceCurrent(productionRoute)
        currentRoute.shouldReplaceNewAgentWithChat(productionRoute) ->
            CozeProductionNavigationAction.ReplaceCurrent(productionRoute)
        // Both routes are on the home path with the query ignored, for example home?root_tab=a to
        // home?root_tab=b, so only the tab changes.
        isRootRoute(currentRoute, homeRoute) && isRootRoute(productionRoute, homeRoute) ->
            CozeProductionNavigationAction.SwitchRootTab(productionRoute)
        // Reaching home from a route that is not root rebuilds the stack. Root-to-root pairs never
        // get here, because the branch above handles them.
        isAccountScopeRootReplacement(currentRoute, productionRoute, homeRoute) ->
            CozeProductionNavigationAction.ReplaceRoot(productionRoute)
        productionRoute.substringBefore('?').startsWith("extension/detail/") ->
            CozeProductionNavigationAction.Open(productionRoute, CozePageTransition.None)
        currentRoute.shouldOpenProjectMemberAddWithoutPageTransition(productionRoute) ->
            CozeProductionNavigationAction.Open(productionRoute, CozePageTransition.None)
        currentRoute.shouldReplaceCurrentWithWorkspaceChildChat(productionRoute) ->
            CozeProductionNavigationAction.ReplaceCurrent(productionRoute)
        productionRoute.isListeningSubscriptionModalRoute() ->
            CozeProductionNavigationAction.Open(productionRoute, CozePageTransition.None)
        productionRoute.substringBefore('?') == "session-plugin-runtime" ->
            CozeProductionNavigationAction.Open(productionRoute, CozePageTransition.Vertical)
        else -> CozeProductionNavigationAction.Open(productionRoute)
    }
}

/**
 * True only for the settings/subscription path, with query and fragment removed, whose parsed
 * params have from equal to listening and an Auto or Modal presentation. Params that fail to parse
 * give false.
 */
internal fun String.isListeningSubscriptionModalRoute(): Boolean {
    if (substringBefore('?').substringBefore('#') != "settings/subscription") return false
    val params = toSubscriptionLaunchParamsOrNull() ?: return false
    return params.from == "listening" && params.presentation in setOf(
        SubscriptionPresentation.Auto,
        SubscriptionPresentation.Modal,
    )
}

/**
 * Both routes must be project chat routes, and the decoded workspace_child_entry value in the next
 * route's query must be 1 or true. Any other value or a missing key keeps the normal open.
 */
private fun String.shouldReplaceCurrentWithWorkspaceChildChat(nextRoute: String): Boolean {
    if (!isProjectChatRoute()) return false
    if (!nextRoute.isProjectChatRoute()) return false
    val query = toRouteQueryMap(nextRoute.substringAfter("?", "").substringBefore("#"))
    return query.decodedQueryValue("workspace_child_entry") in setOf("1", "true")
}

/**
 * Only agent/new followed by chat/ with a non-blank id qualifies. agent/new to a bare chat/ does
 * not.
 */
private fun String.shouldReplaceNewAgentWithChat(nextRoute: String): Boolean {
    val currentPath = substringBefore("?").substringBefore("#")
    val nextPath = nextRoute.substringBefore("?").substringBefore("#")
    return currentPath == "agent/new" && nextPath.startsWith("chat/") && nextPath.removePrefix("chat/").isNotBlank()
}

/**
 * Needs exactly one non-blank segment after project/. For example, project/profile/7 is rejected
 * because the remainder contains a slash.
 */
private fun String.isProjectChatRoute(): Boolean {
    val path = substringBefore("?").substringBefore("#")
    if (!path.startsWith("project/")) return false
    val conversationId = path.removePrefix("project/")
    return conversationId.isNotBlank() && '/' !in conversationId
}

/**
 * Opens the member-add page without a transition only when it targets the same project as the
 * profile route shown now. The check fails if either id cannot be found.
 */
private fun String.shouldOpenProjectMemberAddWithoutPageTransition(nextRoute: String): Boolean {
    if (!nextRoute.isProjectMemberAddRoute()) return false
    val currentProjectId = projectProfileRouteProjectIdOrNull() ?: return false
    return currentProjectId == nextRoute.projectMemberRouteProjectIdOrNull()
}

/**
 * Takes the route-decoded id from project/profile/<id>, where a blank id gives null, or the id the
 * release-alias helpers find for the project/ prefix with the /profile suffix.
 */
private fun String.projectProfileRouteProjectIdOrNull(): String? {
    val path = substringBefore("?").substringBefore("#")
    return when {
        path.startsWith("project/profile/") ->
            routeDecode(path.removePrefix("project/profile/")).takeIf { it.isNotBlank() }
        isReleaseRouteAlias("project/", "/profile") ->
            releaseRouteAliasId("project/", "/profile")
        else -> null
    }
}

/**
 * Same shape as the profile lookup, for member routes.
 */
private fun String.projectMemberRouteProjectIdOrNull(): String? {
    val path = substringBefore("?").substringBefore("#")
    return when {
        path.startsWith("project/member/") ->
            routeDecode(path.removePrefix("project/member/")).takeIf { it.isNotBlank() }
        isReleaseRouteAlias("project/", "/member") ->
            releaseRouteAliasId("project/", "/member")
        else -> null
    }
}

/**
 * The current route must be a coding welcome route, by prefix or release alias, and the next route
 * a coding project chat route. In that case the welcome page is replaced instead of stacked.
 */
private fun String.shouldReplaceCodingWelcomeWithProjectChat(nextRoute: String): Boolean {
    val isCurrentWelcome = startsWith("coding/welcome/") ||
        isReleaseRouteAlias("coding/", "/welcome")
    return isCurrentWelcome && nextRoute.startsWith("coding/project/chat/")
}

private fun isAccountScopeRootReplacement(
    currentRoute: String,
    nextRoute: String,
    homeRoute: String,
): Boolean {
    return isRootRoute(nextRoute, homeRoute) &&
        !isRootRoute(currentRoute, homeRoute)
}

/**
 * Compares paths only, without query or fragment, so home?root_tab=x counts as root when homeRoute
 * is home.
 */
private fun isRootRoute(route: String, homeRoute: String): Boolean {
    return route.substringBefore("?").substringBefore("#") ==
        homeRoute.substringBefore("?").substringBefore("#")
}

/**
 * The default homeRoute is home. A route with no root_tab parameter counts as the Conversation
 * root.
 */
internal fun isCozeConversationRootRoute(route: String, homeRoute: String = "home"): Boolean {
    return isRootRoute(route, homeRoute) && routeRootTab(route, homeRoute) == CozeRootTab.Conversation
}

/**
 * Collects every root_tab value from the query, with keys and values route-decoded and the
 * fragment ignored. No value means Conversation, exactly one is passed to fromQueryValue, and
 * duplicates give null. Example: home gives Conversation; home?root_tab=a&root_tab=b gives null.
 */
private fun routeRootTab(route: String, homeRoute: String): CozeRootTab? {
    if (route.substringBefore('?').substringBefore('#') != homeRoute.substringBefore("?").substringBefore("#")) return null
    val values = route.substringAfter('?', "")
        .substringBefore('#')
        .split('&')
        .filter { it.isNotBlank() }
        .mapNotNull { part ->
            val key = part.substringBefore('=')
            // A part with no = gives an empty value, which is still counted.
            if (routeDecode(key) == "root_tab") routeDecode(part.substringAfter('=', "")) else null
        }
    return when (values.size) {
        0 -> CozeRootTab.Conversation
        1 -> CozeRootTab.fromQueryValue(values.single())
        else -> null
    }
}

/**
 * Never enabled on authentication routes. Otherwise it is on when there is a previous entry, when
 * off the home path, or on the home path at the Conversation tab. So a home route with no history
 * whose tab resolves to another tab, or is ambiguous, turns the gesture off.
 */
internal fun shouldEnableCozeProductionBackGesture(
    currentRoute: String,
    homeRoute: String,
    hasPreviousEntry: Boolean,
): Boolean {
    return !currentRoute.isCozeAuthenticationRoute() &&
        (hasPreviousEntry || !isRootRoute(currentRoute, homeRoute) || isCozeConversationRootRoute(currentRoute, homeRoute))
}

/**
 * Differs from the gesture rule only in its last clause. On the home path with no history, the
 * handler stays on only when the tab cannot be resolved, so any resolvable tab, Conversation
 * included, turns it off.
 */
internal fun shouldEnableCozeProductionPlatformBackHandler(
    currentRoute: String,
    homeRoute: String,
    hasPreviousEntry: Boolean,
): Boolean {
    return !currentRoute.isCozeAuthenticationRoute() &&
        (hasPreviousEntry || !isRootRoute(currentRoute, homeRoute) || routeRootTab(currentRoute, homeRoute) == null)
}

/**
 * With no history, a route that is not exactly homeRoute and not the Conversation root falls back
 * to home. On the home path it switches to the home tab; elsewhere it replaces the root. Example:
 * a non-home path with no history gives ReplaceRoot(home); exact home, or any route with history,
 * gives Back.
 */
internal fun cozeProductionBackAction(
    currentRoute: String,
    homeRoute: String,
    hasPreviousEntry: Boolean,
): CozeProductionNavigationAction {
    return when {
        currentRoute.isCozeAuthenticationRoute() -> CozeProductionNavigationAction.Ignore
        !hasPreviousEntry &&
            currentRoute != homeRoute &&
            !isCozeConversationRootRoute(currentRoute, homeRoute) ->
            if (isRootRoute(currentRoute, homeRoute)) {
                CozeProductionNavigationAction.SwitchRootTab(homeRoute)
            } else {
                CozeProductionNavigationAction.ReplaceRoot(homeRoute)
            }
        else -> CozeProductionNavigationAction.Back
    }
}

/**
 * A bound route wins outright. Otherwise the host start route is used, and only when that is blank
 * the router route, or an empty string.
 */
internal fun resolveCozeProductionNavPageInitialRoute(
    boundRoute: String?,
    hostStartRoute: String,
    routerRoute: String?,
): String {
    return boundRoute ?: hostStartRoute.ifBlank { routerRoute.orEmpty() }
}

/**
 * Builds one entry, or two when a non-blank back route different from start is given, with the
 * back route underneath. Each previousRoute is the route before it, and it is empty for the first
 * entry. Example: start chat/1 and back home give [home (previous empty), chat/1 (previous home)].
 * A blank back route or one equal to start gives [chat/1].
 */
internal fun createCozeProductionInitialEntries(
    startRoute: String,
    initialBackRoute: String?,
): List<CozeProductionNavEntry> {
    val sanitizedInitialBackRoute = initialBackRoute?.takeIf { it.isNotBlank() }
    val routes = sanitizedInitialBackRoute
        ?.takeIf { it != startRoute }
        ?.let { listOf(it, startRoute) }
        ?: listOf(startRoute)
    return routes.mapIndexed { index, route ->
        CozeProductionNavEntry(
            route = route,
            transition = CozePageTransition.None,
            retainContentLayer = route.shouldRetainCozePageContentLayer(),
            previousRoute = routes.getOrNull(index - 1).orEmpty(),
            routeChangeSource = CozeProductionRouteChangeSource.Initial,
        )
    }
}

/**
 * Restored entries keep the transition and change source they recorded, instead of None and
 * Initial.
 */
internal fun createCozeProductionRestoredEntries(
    snapshots: List<CozeProductionNavEntrySnapshot>,
): List<CozeProductionNavEntry> {
    return snapshots.map { snapshot ->
        CozeProductionNavEntry(
            route = snapshot.route,
            transition = snapshot.transition,
            retainContentLayer = snapshot.retainContentLayer,
            previousRoute = snapshot.previousRoute,
            routeChangeSource = snapshot.routeChangeSource,
        )
    }
}

/**
 * Web container routes and the listening subscription modal do not keep their content layer. Every
 * other route does.
 */
internal fun String.shouldRetainCozePageContentLayer(): Boolean {
    return toWebContainerSessionId() == null && !isListeningSubscriptionModalRoute()
}

/**
 * Shows an upgrade-payment route as an overlay with its own lifecycle owner. The owner is made
 * once per session id and seeded from the navigator's route and hostActive at that moment.
 */
@Composable
internal fun CozeUpgradePaymentStableOverlay(
    host: CozeProductionNavHost,
    controller: CozeUpgradePaymentOverlayController,
    session: CozeUpgradePaymentOverlaySession,
) {
    val overlayLifecycleOwner = remember(session.id) {
        CozeUpgradePaymentOverlayLifecycleOwner(
            route = session.route,
            currentProductionRoute = host.navigator.currentRoute.orEmpty(),
            hostActive = host.navigator.hostActive,
        )
    }
    // Because of these keys, a new controller, owner or session id also disposes the old pair: the
    // owner is destroyed and that session is released.
    androidx.compose.runtime.DisposableEffect(controller, overlayLifecycleOwner, session.id) {
        onDispose {
            overlayLifecycleOwner.destroy()
            controller.release(session.id)
        }
    }
    // Reading hostActive during composition restarts the effect when it changes. The effect then
    // reads the navigator again instead of using the captured value.
    val hostActive = host.navigator.hostActive
    androidx.compose.runtime.LaunchedEffect(overlayLifecycleOwner, hostActive) {
        overlayLifecycleOwner.updateHostActive(host.navigator.hostActive)
    }
    androidx.compose.runtime.CompositionLocalProvider(
        LocalCozeProductionNavHost provides host,
        LocalCozeProductionNavEntry provides overlayLifecycleOwner.entry,
        LocalCozeProductionPageLifecycle provides overlayLifecycleOwner.entry.lifecycle.state,
        LocalCozeProductionPageState provides overlayLifecycleOwner.entry.pageState,
        LocalPageMeaningfulContentReporter provides NoOpPageMeaningfulContentReporter,
        LocalCozeUpgradePaymentOverlaySession provides session,
    ) {
        CozeCurrentAppearanceTheme {
            // The navigate callback opens targetRoute from the current page only when
            // controller.dismiss returns true for this session id. Otherwise nothing is opened.
            host.content(
                session.route,
                true,
                { targetRoute ->
                    if (controller.dismiss(session.id)) {
                        host.navigator.openFromCurrent(targetRoute, host)
                    }
                },
                {
                    controller.dismiss(session.id)
                },
            )
        }
    }
}

/**
 * The back gesture is enabled only while no overlay session exists.
 */
internal fun upgradePaymentBackGestureConfig(
    overlaySession: CozeUpgradePaymentOverlaySession?,
): CozePageBackGestureConfig {
    return CozePageBackGestureConfig(overlaySession == null)
}

/**
 * Authentication tokens always use generation 0 instead of navigationGeneration, so a new
 * navigation generation during authentication leaves the token fields unchanged. Business tokens
 * carry the generation.
 */
internal fun cozeProductionNavigationHostToken(
    navigationGeneration: Long,
    preserveDuringAuthentication: Boolean,
    rootGeneration: Int = 0,
): NavigationHostToken {
    return if (preserveDuringAuthentication) {
        NavigationHostToken(NavigationHostKind.Authentication, 0L, rootGeneration)
    } else {
        NavigationHostToken(NavigationHostKind.Business, navigationGeneration, rootGeneration)
    }
}

/**
 * The initial back route applies only to root generation 0 under the initial host token. Any later
 * root or host starts without one.
 */
internal fun cozeProductionInitialBackRouteForHost(
    initialBackRoute: String?,
    rootGeneration: Int,
    initialNavigationHostToken: NavigationHostToken,
    navigationHostToken: NavigationHostToken,
): String? {
    return if (rootGeneration == 0 && navigationHostToken == initialNavigationHostToken) {
        initialBackRoute
    } else {
        null
    }
}
