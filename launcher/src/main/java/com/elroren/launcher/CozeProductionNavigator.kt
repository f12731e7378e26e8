package com.elroren.launcher

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.elroren.web.host.WebSessionId

/**
 * Holds at most one bound page, keyed by a host token; every operation is gated on the
 * authoritative token.
 */
class CozeProductionNavigator(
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
    private var retainedPageEntries: List<CozeProductionNavEntrySnapshot>? = null
    private var retainedPageEntriesToken: NavigationHostToken? = null
    private var pendingOpen: PendingOpen? = null
    private var mutableHostActive: Boolean by mutableStateOf(false)

    internal val currentRoute: String?
        get() = currentAcceptedPage()?.currentRoute

    // Reads false whenever no page is accepted, even if the stored flag is still true.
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
            return currentHostToken()
        }
        return candidate ?: currentNavigationHostToken
    }

    private fun discardStalePendingOpen(authoritativeToken: NavigationHostToken?) {
        // A null authority cannot judge the pending open, so it is kept rather than dropped.
        if (authoritativeToken != null && pendingOpen?.hostToken != authoritativeToken) {
            pendingOpen = null
        }
    }

    private fun discardStaleRetainedEntries(authoritativeToken: NavigationHostToken?) {
        if (
            authoritativeToken != null &&
            retainedPageEntriesToken != authoritativeToken
        ) {
            retainedPageEntries = null
            retainedPageEntriesToken = null
        }
    }

    private fun dispatchPendingOpenIfReady(
        page: CozeProductionNavPage,
        hostToken: NavigationHostToken?,
    ) {
        val authoritativeToken = authoritativeHostToken(hostToken)
        discardStalePendingOpen(authoritativeToken)
        val pending = pendingOpen ?: return
        // Every check must pass; otherwise the open stays queued for a later bind or
        // onNavigationReady, for example while navigation is locked.
        if (
            authoritativeToken != hostToken ||
            pending.hostToken != hostToken ||
            currentPage !== page ||
            currentNavigationHostToken != hostToken ||
            page.navigationLocked
        ) {
            return
        }
        // Cleared before dispatching so a re-entrant call made during dispatchOpen cannot fire the
        // same open twice.
        pendingOpen = null
        dispatchOpen(page, pending.route, pending.transition)
    }

    private fun currentAcceptedPage(): CozeProductionNavPage? {
        val authoritativeToken = authoritativeHostToken()
        discardStalePendingOpen(authoritativeToken)
        val page = currentPage
        // With no authority, or a different bound token, no page is accepted and open/back calls
        // do nothing.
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
        // A stale bind detaches the page instead, so it does not keep pointing at this navigator.
        if (hostToken != authoritativeToken) {
            page.unbindNavigator(this, hostToken)
            return
        }
        currentPage = page
        currentNavigationHostToken = hostToken
        page.bindNavigator(this, hostToken)
        // Seeds the active flag from the page; later changes arrive through onHostActiveChanged.
        mutableHostActive = page.hostActive
        discardStaleRetainedEntries(authoritativeToken)
        dispatchPendingOpenIfReady(page, hostToken)
    }

    internal fun unbind(
        page: CozeProductionNavPage,
        hostToken: NavigationHostToken,
    ) {
        // Snapshots the stack before detaching, so a later bind under the same token can restore
        // it.
        retainPageEntries(page, hostToken)
        page.unbindNavigator(this, hostToken)
        // An older page unbinding after a newer bind must not clear the newer binding.
        if (currentPage === page && currentNavigationHostToken == hostToken) {
            currentPage = null
            currentNavigationHostToken = null
            mutableHostActive = false
        }
    }

    internal fun retainPageEntries(
        page: CozeProductionNavPage,
        hostToken: NavigationHostToken,
    ) {
        if (hostToken != authoritativeHostToken(hostToken)) return
        val currentPage = currentPage
        // Snapshots from a page other than the bound one would overwrite the wrong stack.
        if (currentPage != null && currentPage !== page) return
        // An empty snapshot leaves any earlier retained entries in place.
        page.entrySnapshots()
            .takeUnless(List<CozeProductionNavEntrySnapshot>::isEmpty)
            ?.let { snapshots ->
                retainedPageEntries = snapshots
                retainedPageEntriesToken = hostToken
            }
    }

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
                snapshots = snapshots,
                startRoute = startRoute,
            )
        ) {
            // Incompatible entries are discarded, so both paths clear them and entries are
            // consumed at most once.
            retainedPageEntries = null
            retainedPageEntriesToken = null
            return null
        }
        retainedPageEntries = null
        retainedPageEntriesToken = null
        return snapshots
    }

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

    internal fun onNavigationReady(
        page: CozeProductionNavPage,
        hostToken: NavigationHostToken,
    ) {
        dispatchPendingOpenIfReady(page, hostToken)
    }

    fun open(
        route: String,
        transition: CozePageTransition = CozePageTransition.Default,
    ) {
        // Dropped when no page is accepted; openWhenHostReady queues instead.
        currentAcceptedPage()?.let { page -> dispatchOpen(page, route, transition) }
    }

    internal fun openWhenHostReady(
        route: String,
        hostToken: NavigationHostToken,
        transition: CozePageTransition = CozePageTransition.Default,
    ) {
        val authoritativeToken = authoritativeHostToken(hostToken)
        discardStalePendingOpen(authoritativeToken)
        if (hostToken != authoritativeToken) return
        // Replaces any earlier pending open, so only the latest request survives.
        pendingOpen = PendingOpen(route = route, transition = transition, hostToken = hostToken)
        currentPage
            ?.takeIf { currentNavigationHostToken == hostToken }
            ?.let { page -> dispatchPendingOpenIfReady(page, hostToken) }
    }

    internal fun openFromCurrent(
        route: String,
        host: CozeProductionNavHost,
    ): Boolean {
        return currentAcceptedPage()?.openFromCurrent(
            route = route,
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

    fun back(transitionOverride: CozePageTransition? = null): Boolean {
        // Without an override the page runs its system-back handling rather than a plain pop.
        return if (transitionOverride == null) {
            currentAcceptedPage()?.systemBack() == true
        } else {
            currentAcceptedPage()?.back(transitionOverride) == true
        }
    }
}
