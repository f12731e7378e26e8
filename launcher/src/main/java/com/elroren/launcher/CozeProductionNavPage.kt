/*
 * Hosts a stack of Compose navigation entries inside one retained router page and drives pushes,
 * pops, replacements and root-tab switches for a host read from a composition local. content()
 * binds the page to that host, fills the stack from retained snapshots or initial routes, and
 * renders every entry through CozePageTransitionHost. A push, programmatic back or replacement
 * sets navigationLocked, and the lock stays set until the transition host reports an unlock
 * through updateNavigationLock; a back requested while locked can be deferred and is run then.
 * After each stack change the entries are handed to the bound navigator as snapshots, and page
 * lifecycle calls report activity to that navigator.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.bytedance.kmp.krouter.KRouter
import com.bytedance.kmp.krouter.nav.KNavPage
import com.elroren.web.host.WebSessionId
import com.elroren.ui.architecture.diagnostics.LocalPageMeaningfulContentReporter
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentReporter
import com.elroren.ui.components.foundation.CozeSameWindowOverlayScope

/**
 * Keeps production Compose navigation state in a retained KMP page.
 */
internal class CozeProductionNavPage : KNavPage() {
    /**
     * Ordered bottom to top; the last element is the visible entry, and every "is this the top"
     * check compares against it by identity.
     */
    private val entries: SnapshotStateList<CozeProductionNavEntry> = mutableStateListOf()
    /**
     * Keeps retainedState values created while the stack is empty; the next bindNavigationHost
     * moves them into the initial top entry.
     */
    private val detachedRetainedStates = LinkedHashMap<String, Any?>()
    private val deferredRouteBack = CozeDeferredRouteBack()
    /**
     * The navigator bound through bindNavigator, kept separately from boundNavigationHostToken,
     * which follows the host passed to bindNavigationHost.
     */
    private var boundNavigator: CozeProductionNavigator? = null
    private var boundNavigatorToken: NavigationHostToken? = null
    private var boundRoute: String? = null
    private var boundNavigationHostToken: NavigationHostToken? = null
    /**
     * Set when a push, programmatic pop or replacement starts and cleared only by
     * updateNavigationLock, so a second navigation cannot begin mid-transition.
     */
    internal var navigationLocked = false
        private set
    /**
     * A counter, not a flag: each increment is a new value the transition host can observe, so two
     * back requests in a row still differ (0 to 1 to 2).
     */
    private var programmaticBackRequest by mutableIntStateOf(0)
    private var pageActive by mutableStateOf(false)
    private var systemBackHandler: CozeProductionBackHandler? = null

    @Composable
    override fun content() {
        val host = checkNotNull(LocalCozeProductionNavHost.current) {
            "Coze production navigation host is not available"
        }
        bindNavigationHost(
            hostToken = host.navigationHostToken,
            hostStartRoute = host.startRoute,
            initialBackRoute = host.initialBackRoute,
            routerRoute = KRouter.buildNavRoute(this).getParam("route") as? String,
            navigator = host.navigator,
        )
        // bindNavigationHost has just filled an empty stack, so this reads the top entry right
        // after that bind.
        val currentEntry = entries.last()
        DisposableEffect(host.navigator, host.navigationHostToken, this) {
            host.navigator.bind(this@CozeProductionNavPage, host.navigationHostToken)
            onDispose {
                host.navigator.unbind(this@CozeProductionNavPage, host.navigationHostToken)
            }
        }
        // Keyed on the current entry, so a new handler is built whenever the top changes, and
        // handleBack still rejects calls for an entry that is no longer on top.
        val routeSystemBackHandler = remember(host, currentEntry) {
            CozeProductionBackHandler {
                handleBack(currentEntry, host)
            }
        }
        // Detach compares identity, so disposing a replaced handler cannot clear a newer one that
        // is already attached.
        DisposableEffect(routeSystemBackHandler) {
            attachSystemBackHandler(routeSystemBackHandler)
            onDispose {
                detachSystemBackHandler(routeSystemBackHandler)
            }
        }
        CozeProductionPlatformBackHandler(
            enabled = shouldEnableCozeProductionPlatformBackHandler(
                currentRoute = currentEntry.route,
                homeRoute = host.homeRoute,
                hasPreviousEntry = entries.size > 1,
            ),
            onBack = { routeSystemBackHandler.onBack() },
        )
        // Keying on the host token discards the transition host's remembered state when the page
        // is bound to a different host.
        key(host.navigationHostToken) {
            CozePageTransitionHost(
                entries = entries,
                pageActive = pageActive,
                backGestureConfig = host.backGestureConfig,
                programmaticBackRequest = programmaticBackRequest,
                onNavigationLockChanged = { locked -> updateNavigationLock(host.navigationHostToken, locked) },
                onBackCommitted = { entry -> removeEntry(entry) },
                onRouteChanged = host.onRootBackRequested,
                homeRoute = host.homeRoute,
                onEntrySettled = { entry -> host.onRouteDisplayed(entry.route) },
                onMeaningfulContentDrawn = host.onPageMeaningfulContent,
            ) { entry ->
                val route = entry.route
                val appearanceGeneration = entry.appearanceGeneration
                // A new reporter is built when the entry's appearance generation changes, so each
                // appearance reports its own readiness.
                val meaningfulContentReporter = remember(host, entry, route, appearanceGeneration) {
                    PageMeaningfulContentReporter { contentState ->
                        entry.markMeaningfulContentReady(contentState)
                    }
                }
                val navigateFromEntry: (String) -> Unit = { nextRoute ->
                    openFrom(entry, nextRoute, host)
                }
                val upgradePaymentOverlayController = LocalCozeUpgradePaymentOverlayController.current
                // The returned lambda reads entries when it runs, not when it is composed, so an
                // entry that has since been covered cannot present the overlay.
                val registerUpgradePaymentOverlay = remember(entry.id, upgradePaymentOverlayController) {
                    { overlaySession: CozeUpgradePaymentOverlaySession ->
                        // Only the top entry may present the upgrade payment overlay.
                        entry === entries.lastOrNull() &&
                            upgradePaymentOverlayController?.present(overlaySession) == true
                    }
                }
                CompositionLocalProvider(
                    LocalCozeProductionNavEntry provides entry,
                    LocalCozeProductionPageLifecycle provides entry.lifecycle.state,
                    LocalCozeProductionPageState provides entry.pageState,
                    LocalPageMeaningfulContentReporter provides meaningfulContentReporter,
                    LocalCozeUpgradePaymentOverlayPresenter provides registerUpgradePaymentOverlay,
                ) {
                    val isTopEntry = entry === entries.lastOrNull()
                    CozeSameWindowOverlayScope(enabled = isTopEntry) {
                        host.content(
                            route,
                            isTopEntry,
                            navigateFromEntry,
                        ) {
                            // Passes this entry rather than the current top, so a back from a
                            // covered entry is ignored by handleBack.
                            handleBack(entry, host)
                        }
                    }
                }
            }
        }
    }

    /** Creates or restores page-owned state in the current entry, or in detached state when there is none. */
    internal fun <T : Any> retainedState(key: String, factory: () -> T): T {
        // When the stack is empty, values go to the detached map and survive until the first entry
        // exists.
        val retainedStates = entries.lastOrNull()?.retainedStates ?: detachedRetainedStates
        // Generic erasure makes this cast unchecked here, so a key reused with a different type
        // fails only where the caller uses the value.
        @Suppress("UNCHECKED_CAST")
        return retainedStates.getOrPut(key) { factory() } as T
    }

    /**
     * Falls back to boundRoute when the stack is empty, such as after replaceCurrent ran before
     * any entry existed.
     */
    internal val currentRoute: String?
        get() = entries.lastOrNull()?.route ?: boundRoute

    internal val entryCount: Int
        get() = entries.size

    internal val hostActive: Boolean
        get() = pageActive

    internal fun bindNavigator(navigator: CozeProductionNavigator, hostToken: NavigationHostToken) {
        boundNavigator = navigator
        boundNavigatorToken = hostToken
    }

    internal fun unbindNavigator(navigator: CozeProductionNavigator, hostToken: NavigationHostToken) {
        // Clears only when both navigator and token match, so a late unbind from an earlier
        // binding leaves the current one in place.
        if (boundNavigator === navigator && boundNavigatorToken == hostToken) {
            boundNavigator = null
            boundNavigatorToken = null
        }
    }

    /** Binds the page to a navigation host, resetting entries when the host changes and creating them when empty. */
    internal fun bindNavigationHost(
        hostToken: NavigationHostToken,
        hostStartRoute: String,
        initialBackRoute: String?,
        routerRoute: String?,
        navigator: CozeProductionNavigator? = null,
    ) {
        // A different token from a previous bind tears down the old stack, its lock, its deferred
        // back and its handlers before the new host is applied.
        if (boundNavigationHostToken != null && boundNavigationHostToken != hostToken) {
            val previousNavigator = boundNavigator
            val previousNavigatorToken = boundNavigatorToken
            if (previousNavigator != null && previousNavigatorToken != null) {
                previousNavigator.unbind(this, previousNavigatorToken)
            }
            entries.forEach(CozeProductionNavEntry::destroy)
            entries.clear()
            detachedRetainedStates.clear()
            boundRoute = null
            navigationLocked = false
            deferredRouteBack.clear()
            programmaticBackRequest = 0
            systemBackHandler = null
        }
        boundNavigationHostToken = hostToken
        // Returns early on every later composition, so only the first bind for a host builds
        // entries.
        if (entries.isNotEmpty()) return
        val initialRoute = resolveCozeProductionNavPageInitialRoute(
            boundRoute = boundRoute,
            hostStartRoute = hostStartRoute,
            routerRoute = routerRoute,
        )
        boundRoute = initialRoute
        // Snapshots retained by the navigator for this host and route take priority over a fresh
        // initial stack.
        val restoredSnapshots = navigator?.consumeRetainedPageEntries(hostToken, initialRoute)
        val initialEntries = restoredSnapshots
            ?.let(::createCozeProductionRestoredEntries)
            ?: createCozeProductionInitialEntries(
                startRoute = initialRoute,
                initialBackRoute = initialBackRoute,
            )
        initialEntries.forEach { entries.add(it) }
        val initialEntry = entries.last()
        if (detachedRetainedStates.isNotEmpty()) {
            // putAll lets detached values replace any same-key values already in the initial
            // entry.
            initialEntry.retainedStates.putAll(detachedRetainedStates)
            detachedRetainedStates.clear()
        }
    }

    /** Applies a lock change only for the currently bound host. */
    internal fun updateNavigationLock(hostToken: NavigationHostToken, locked: Boolean) {
        // A lock change from a host that is no longer bound is ignored.
        if (boundNavigationHostToken != hostToken) return
        navigationLocked = locked
        if (locked) return
        val currentRoute = entries.lastOrNull()?.route
        // A back deferred while locked runs now, if its route is still on top; that back sets the
        // lock again.
        if (deferredRouteBack.consume(currentRoute)) {
            back()
        }
        // The navigator hears that navigation is ready only after any deferred back has been
        // started.
        if (boundNavigatorToken == hostToken) {
            boundNavigator?.onNavigationReady(this, hostToken)
        }
    }

    override fun onCreate() {
        super.onCreate()
        entries.lastOrNull()?.lifecycle?.onCreate()
    }

    override fun onResume() {
        super.onResume()
        // pageActive is Compose state, so the transition host recomposes when the page resumes or
        // pauses.
        pageActive = true
        boundNavigatorToken?.let { hostToken ->
            boundNavigator?.onHostActiveChanged(this, hostToken, true)
        }
    }

    override fun onPause() {
        // Pause and stop each report inactive to the navigator, so it can receive two inactive
        // reports in a row.
        pageActive = false
        boundNavigatorToken?.let { hostToken ->
            boundNavigator?.onHostActiveChanged(this, hostToken, false)
        }
        super.onPause()
    }

    override fun onStop() {
        pageActive = false
        boundNavigatorToken?.let { hostToken ->
            boundNavigator?.onHostActiveChanged(this, hostToken, false)
        }
        super.onStop()
    }

    override fun onDestroy() {
        pageActive = false
        boundNavigator?.let { hostNavigator ->
            boundNavigatorToken?.let { hostToken ->
                hostNavigator.onHostActiveChanged(this, hostToken, false)
                hostNavigator.unbind(this, hostToken)
            }
        }
        entries.forEach(CozeProductionNavEntry::destroy)
        detachedRetainedStates.clear()
        // With the host token cleared, a later bind is treated as a first bind rather than a host
        // change.
        boundNavigationHostToken = null
        super.onDestroy()
    }

    override fun onBackPress(): Boolean {
        return systemBack()
    }

    /** Ignores the push while navigation is locked or the route is already on top. */
    internal fun open(route: String, transition: CozePageTransition = CozePageTransition.Default) {
        // Example: with stack [home, a], open("a") does nothing, while open("b") gives [home, a,
        // b] and sets the lock.
        if (navigationLocked || entries.lastOrNull()?.route == route) return
        navigationLocked = true
        // entries.last() throws on an empty stack, so this needs a bound page.
        entries += entries.last().openedEntry(
            route = route,
            transition = transition,
            retainContentLayer = route.shouldRetainCozePageContentLayer(),
        )
        persistEntrySnapshots()
    }

    /** Asks the deferred route back whether a back for [route] runs now, waits, or is rejected. */
    internal fun backIfCurrent(route: String): Boolean {
        val currentRoute = entries.lastOrNull()?.route
        return when (
            deferredRouteBack.request(
                currentRoute,
                route,
                navigationLocked,
            )
        ) {
            CozeRouteBackDecision.Reject -> false
            // A deferred back counts as handled now; updateNavigationLock runs it when the lock
            // clears.
            CozeRouteBackDecision.Defer -> true
            CozeRouteBackDecision.Execute -> back()
        }
    }

    /** Backs the current web container route when it belongs to [sessionId]. */
    internal fun backWebContainerIfCurrent(sessionId: WebSessionId): Boolean {
        val currentRoute = entries.lastOrNull()?.route ?: return false
        // Routes without a matching web session id return false without asking the deferred route
        // back.
        return currentRoute.toWebContainerSessionId() == sessionId && backIfCurrent(currentRoute)
    }

    internal fun back(transitionOverride: CozePageTransition? = null): Boolean {
        // While locked, the request is reported as handled but nothing is popped.
        if (navigationLocked) return true
        if (entries.size <= 1) return false
        // The override is stored on the top entry so the exit animation uses it.
        transitionOverride?.let { entries.last().overrideTransition(it) }
        navigationLocked = true
        // This only signals the transition host; the entry is removed later in removeEntry, once
        // onBackCommitted reports the back as committed.
        programmaticBackRequest += 1
        return true
    }

    internal fun openFromCurrent(nextRoute: String, host: CozeProductionNavHost): Boolean {
        val currentEntry = entries.lastOrNull() ?: return false
        return openFrom(currentEntry, nextRoute, host)
    }

    private fun openFrom(
        currentEntry: CozeProductionNavEntry,
        nextRoute: String,
        host: CozeProductionNavHost,
    ): Boolean {
        // Stale callers from a covered entry get false and cause no navigation.
        if (currentEntry !== entries.lastOrNull()) return false
        // The mapped action decides the kind of navigation; every action except Back returns true,
        // including Ignore.
        when (val action = cozeProductionOpenAction(currentEntry.route, nextRoute, host.mapRoute)) {
            CozeProductionNavigationAction.Ignore -> Unit
            is CozeProductionNavigationAction.Open -> open(action.route, action.transition)
            is CozeProductionNavigationAction.ReplaceCurrent -> replaceCurrent(action.route)
            is CozeProductionNavigationAction.SwitchRootTab -> switchRootTab(currentEntry, action.route, host)
            is CozeProductionNavigationAction.ReplaceRoot -> host.onAuthenticationBoundary(action.route)
            // An open never maps to Back, so reaching this branch throws.
            CozeProductionNavigationAction.Back -> error("Open action cannot be Back")
        }
        return true
    }

    private fun handleBack(currentEntry: CozeProductionNavEntry, host: CozeProductionNavHost): Boolean {
        if (currentEntry !== entries.lastOrNull()) return false
        // Authentication routes never consume back here, leaving it to the platform.
        if (isCozeAuthenticationRoute(currentEntry.route)) return false
        when (
            val action = cozeProductionBackAction(
                currentRoute = currentEntry.route,
                homeRoute = host.homeRoute,
                hasPreviousEntry = entries.size > 1,
            )
        ) {
            CozeProductionNavigationAction.Ignore -> return false
            CozeProductionNavigationAction.Back -> {
                // back() returns false only when one entry remains, since a locked page returns
                // true.
                if (!back()) {
                    if (
                        entries.size == 1 &&
                        isCozeConversationRootRoute(
                            route = currentEntry.route,
                            homeRoute = host.homeRoute,
                        )
                    ) {
                        // A lone conversation root leaves back to the platform.
                        return false
                    }
                    // A lone entry that is not a conversation root sends the host to its home
                    // route through the authentication boundary.
                    host.onAuthenticationBoundary(host.homeRoute)
                }
            }
            is CozeProductionNavigationAction.ReplaceRoot -> host.onAuthenticationBoundary(action.route)
            is CozeProductionNavigationAction.SwitchRootTab -> switchRootTab(currentEntry, action.route, host)
            else -> error("Back action must pop, switch a root tab, or replace the root")
        }
        return true
    }

    internal fun replaceCurrent(route: String) {
        if (navigationLocked) return
        val currentEntry = entries.lastOrNull()
        if (currentEntry?.route == route) return
        // With no entries, only boundRoute is recorded; it becomes the initial route at the next
        // bind and is reported by currentRoute.
        if (currentEntry == null) {
            detachedRetainedStates.clear()
            boundRoute = route
            return
        }
        navigationLocked = true
        // The replacement is put in place before the old entry is destroyed, so the list never
        // holds a destroyed top.
        entries[entries.lastIndex] = currentEntry.replacedEntry(route)
        boundRoute = route
        currentEntry.destroy()
        persistEntrySnapshots()
    }

    internal fun attachSystemBackHandler(handler: CozeProductionBackHandler) {
        systemBackHandler = handler
    }

    internal fun detachSystemBackHandler(handler: CozeProductionBackHandler) {
        if (systemBackHandler === handler) systemBackHandler = null
    }

    /** Routes system back to the attached handler, else pops the stack unless an authentication route is shown. */
    internal fun systemBack(): Boolean = systemBackHandler?.onBack()
        ?: currentRoute?.takeIf(::isCozeAuthenticationRoute)?.let { false }
        ?: back()

    private fun switchRootTab(
        currentEntry: CozeProductionNavEntry,
        route: String,
        host: CozeProductionNavHost,
    ) {
        if (currentEntry !== entries.lastOrNull() || currentEntry.route == route) return
        // The top entry changes route in place, so no entry is added and the lock is not set.
        currentEntry.switchTo(route)
        boundRoute = route
        persistEntrySnapshots()
        // Reported as displayed at once, because no transition runs that would report it through
        // onEntrySettled.
        host.onRouteDisplayed(route)
    }

    private fun removeEntry(entry: CozeProductionNavEntry) {
        val index = entries.indexOf(entry)
        // Returns for an entry that is not found (-1) or is the root (0), so the root is never
        // removed here.
        if (index <= 0) return
        // Example: removing a from [home, a] calls home.recordReturnFrom("a") before a is
        // destroyed.
        entries[index - 1].recordReturnFrom(entry.route)
        entries.removeAt(index).destroy()
        persistEntrySnapshots()
    }

    private fun persistEntrySnapshots() {
        // Without a bound navigator and token, nothing is retained.
        val hostNavigator = boundNavigator ?: return
        val hostToken = boundNavigatorToken ?: return
        hostNavigator.retainPageEntries(this, hostToken)
    }

    /**
     * Copies five fields per entry, bottom to top; retained states and lifecycle are not part of a
     * snapshot.
     */
    internal fun entrySnapshots(): List<CozeProductionNavEntrySnapshot> {
        return entries.map { entry ->
            CozeProductionNavEntrySnapshot(
                route = entry.route,
                transition = entry.transition,
                retainContentLayer = entry.retainContentLayer,
                previousRoute = entry.previousRoute,
                routeChangeSource = entry.routeChangeSource,
            )
        }
    }
}
