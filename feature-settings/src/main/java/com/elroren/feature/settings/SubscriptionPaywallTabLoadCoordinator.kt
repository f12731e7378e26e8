/*
 * Tracks which subscription version tab a paywall shows while its detail data loads, and decides
 * whether a load result may still change that tab. beginLoad issues a request key stamped with a
 * rising request generation and the current selection revision. Completion, failure, cancel and
 * cached-detail calls must present that key, and they are ignored as stale unless it is still the
 * active request for the same identity. User tab choices bump the selection revision and lock the
 * selection, so an accepted result keeps the user's tab instead of the default. Every call, stale
 * rejections included, is reported to a TransitionObserver with a running revision counter.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.SubscriptionVersionTab
import com.elroren.domain.commerce.availableSubscriptionVersionTab
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome

internal class SubscriptionPaywallTabLoadCoordinator(
    initialSelectedTab: SubscriptionVersionTab,
    initialAccountGeneration: Long,
    initialVisibleTabs: List<SubscriptionVersionTab>,
    private val transitionObserver: TransitionObserver = NoOpTransitionObserver,
) {
    private var selectedTab: SubscriptionVersionTab = initialSelectedTab
    private var phase: SubscriptionPaywallTabLoadPhase = SubscriptionPaywallTabLoadPhase.Idle
    /**
     * initialVisibleTabs only seeds this flag, and teamTabVisible is read only for the diagnostic
     * flags in record.
     */
    private var teamTabVisible: Boolean = SubscriptionVersionTab.Team in initialVisibleTabs

    /**
     * Key of the one load whose result may still apply; null when idle, after invalidation or
     * after an owner change.
     */
    private var activeRequest: SubscriptionPaywallDetailLoadRequestKey? = null
    /**
     * Owner identity of the last beginLoad; null until the first load, so that first call never
     * triggers a reset.
     */
    private var ownerIdentity: SubscriptionPaywallCoordinatorOwnerIdentity? = null
    /**
     * Rises on every beginLoad and invalidateLoad and is never reset, even on an owner change, so
     * each issued key carries a generation no earlier key had.
     */
    private var requestGeneration = 0L
    /**
     * Counts record calls, giving each observer event a strictly increasing stateRevision; the
     * init record makes the first value 1.
     */
    private var revision = 0L
    /**
     * Set by selectTab and cleared only on an owner identity change; while true, every accepted
     * result keeps selectedTab instead of defaultTab.
     */
    private var selectionLocked = false
    /**
     * Bumped when the selected tab changes outside a load result; a request captures it so
     * resolveDetail can tell whether the selection moved while loading.
     */
    private var selectionRevision = 0L

    /**
     * Logs the starting state as an Idle-to-Idle transition so observers see revision 1 before any
     * event.
     */
    init {
        record(
            before = phase,
            after = phase,
            event = "initialize",
            outcome = TransitionOutcome.APPLIED,
            requestGeneration = null,
            accountGeneration = initialAccountGeneration,
            selectionLocked = selectionLocked,
        )
    }

    fun beginLoad(
        identity: SubscriptionPaywallDetailLoadIdentity,
        presentedSelectedTab: SubscriptionVersionTab,
        visibleTabs: List<SubscriptionVersionTab>,
    ): SubscriptionPaywallDetailLoadRequestKey {
        // Runs first: on an owner change it wipes selection and request state, so the sync and the
        // key below start from a clean selection.
        resetSelectionForIdentityChange(identity, presentedSelectedTab, visibleTabs)
        val previous = phase
        synchronizePresentedTab(presentedSelectedTab, visibleTabs)
        // The new key supersedes any active one, so an earlier request's completion now fails
        // isCurrent.
        requestGeneration += 1L
        val request = SubscriptionPaywallDetailLoadRequestKey(
            requestGeneration = requestGeneration,
            selectionRevision = selectionRevision,
            identity = identity,
        )
        activeRequest = request
        phase = SubscriptionPaywallTabLoadPhase.Loading
        record(
            before = previous,
            after = phase,
            event = "load_started",
            outcome = TransitionOutcome.APPLIED,
            requestGeneration = request.requestGeneration,
            accountGeneration = identity.accountGeneration,
            selectionLocked = selectionLocked,
        )
        return request
    }

    /**
     * Only a different, non-null previous owner triggers a reset; the first load and repeated
     * loads for the same owner keep selection, lock and revision. The reset drops the active
     * request without bumping requestGeneration, which the calling beginLoad does next.
     */
    private fun resetSelectionForIdentityChange(
        identity: SubscriptionPaywallDetailLoadIdentity,
        presentedSelectedTab: SubscriptionVersionTab,
        visibleTabs: List<SubscriptionVersionTab>,
    ) {
        val nextOwnerIdentity = identity.coordinatorOwnerIdentity()
        val previousOwnerIdentity = ownerIdentity
        ownerIdentity = nextOwnerIdentity
        if (
            previousOwnerIdentity == null ||
            previousOwnerIdentity == nextOwnerIdentity
        ) {
            return
        }
        selectedTab = availableSubscriptionVersionTab(presentedSelectedTab, visibleTabs)
        selectionRevision = 0L
        selectionLocked = false
        activeRequest = null
        phase = SubscriptionPaywallTabLoadPhase.Idle
        teamTabVisible = SubscriptionVersionTab.Team in visibleTabs
    }

    /**
     * Abandons any in-flight load: bumping the generation and clearing activeRequest makes every
     * outstanding key stale, while the presented tab is still adopted and returned.
     */
    fun invalidateLoad(
        presentedSelectedTab: SubscriptionVersionTab,
        visibleTabs: List<SubscriptionVersionTab>,
        accountGeneration: Long,
    ): SubscriptionVersionTab {
        val previous = phase
        synchronizePresentedTab(presentedSelectedTab, visibleTabs)
        requestGeneration += 1L
        activeRequest = null
        phase = SubscriptionPaywallTabLoadPhase.Idle
        record(
            before = previous,
            after = phase,
            event = "load_invalidated",
            outcome = TransitionOutcome.APPLIED,
            requestGeneration = requestGeneration,
            accountGeneration = accountGeneration,
            selectionLocked = selectionLocked,
        )
        return selectedTab
    }

    /**
     * Bumps the revision and sets the lock even when the resolved tab is unchanged, and leaves the
     * phase and any active request alone; forced only changes the event name.
     */
    fun selectTab(
        requestedTab: SubscriptionVersionTab,
        visibleTabs: List<SubscriptionVersionTab>,
        accountGeneration: Long,
        forced: Boolean = false,
    ): SubscriptionVersionTab {
        val previous = phase
        selectedTab = availableSubscriptionVersionTab(requestedTab, visibleTabs)
        teamTabVisible = SubscriptionVersionTab.Team in visibleTabs
        selectionRevision += 1L
        selectionLocked = true
        record(
            before = previous,
            after = phase,
            event = if (forced) "tab_forced" else "tab_selected",
            outcome = TransitionOutcome.APPLIED,
            requestGeneration = activeRequest?.requestGeneration,
            accountGeneration = accountGeneration,
            selectionLocked = selectionLocked,
        )
        return selectedTab
    }

    fun reconcileVisibleTabs(
        presentedSelectedTab: SubscriptionVersionTab,
        visibleTabs: List<SubscriptionVersionTab>,
        accountGeneration: Long,
    ): SubscriptionVersionTab {
        val previous = phase
        val reconciled = availableSubscriptionVersionTab(presentedSelectedTab, visibleTabs)
        // Counts as a change when the resolved tab differs from the stored one or from what the
        // screen shows: if availableSubscriptionVersionTab returns B for presented A, the revision
        // rises even when B was already stored. The lock is never touched here.
        val stateChanged = reconciled != selectedTab || reconciled != presentedSelectedTab
        selectedTab = reconciled
        teamTabVisible = SubscriptionVersionTab.Team in visibleTabs
        if (stateChanged) {
            selectionRevision += 1L
        }
        record(
            before = previous,
            after = phase,
            event = "tabs_reconciled",
            outcome = TransitionOutcome.APPLIED,
            requestGeneration = activeRequest?.requestGeneration,
            accountGeneration = accountGeneration,
            selectionLocked = selectionLocked,
        )
        return selectedTab
    }

    /**
     * Applies cached detail while the request stays active and Loading, so a later
     * completeLoadSuccess with the same key is still accepted.
     */
    fun applyCachedDetail(
        request: SubscriptionPaywallDetailLoadRequestKey,
        currentIdentity: SubscriptionPaywallDetailLoadIdentity,
        defaultTab: SubscriptionVersionTab,
        visibleTabs: List<SubscriptionVersionTab>,
    ): SubscriptionPaywallTabResolution = resolveDetail(
        request = request,
        currentIdentity = currentIdentity,
        defaultTab = defaultTab,
        visibleTabs = visibleTabs,
        event = "cached_detail_applied",
        completesRequest = false,
    )

    fun completeLoadSuccess(
        request: SubscriptionPaywallDetailLoadRequestKey,
        currentIdentity: SubscriptionPaywallDetailLoadIdentity,
        defaultTab: SubscriptionVersionTab,
        visibleTabs: List<SubscriptionVersionTab>,
    ): SubscriptionPaywallTabResolution = resolveDetail(
        request = request,
        currentIdentity = currentIdentity,
        defaultTab = defaultTab,
        visibleTabs = visibleTabs,
        event = "load_succeeded",
        completesRequest = true,
    )

    /**
     * Failure and cancellation only end the request and leave selectedTab as it is; both return
     * false and change nothing when the key is stale.
     */
    fun completeLoadFailure(
        request: SubscriptionPaywallDetailLoadRequestKey,
        currentIdentity: SubscriptionPaywallDetailLoadIdentity,
    ): Boolean = finishWithoutDetail(request, currentIdentity, "load_failed")

    fun cancelLoad(
        request: SubscriptionPaywallDetailLoadRequestKey,
        currentIdentity: SubscriptionPaywallDetailLoadIdentity,
    ): Boolean = finishWithoutDetail(request, currentIdentity, "load_cancelled")

    /**
     * Re-checks the current selection against new visibleTabs without touching the revision, the
     * lock or the request state.
     */
    fun preserveTabForDetailRefresh(
        visibleTabs: List<SubscriptionVersionTab>,
        accountGeneration: Long,
    ): SubscriptionVersionTab {
        val previous = phase
        selectedTab = availableSubscriptionVersionTab(selectedTab, visibleTabs)
        teamTabVisible = SubscriptionVersionTab.Team in visibleTabs
        record(
            before = previous,
            after = phase,
            event = "detail_refreshed",
            outcome = TransitionOutcome.APPLIED,
            requestGeneration = activeRequest?.requestGeneration,
            accountGeneration = accountGeneration,
            selectionLocked = selectionLocked,
        )
        return selectedTab
    }

    private fun resolveDetail(
        request: SubscriptionPaywallDetailLoadRequestKey,
        currentIdentity: SubscriptionPaywallDetailLoadIdentity,
        defaultTab: SubscriptionVersionTab,
        visibleTabs: List<SubscriptionVersionTab>,
        event: String,
        completesRequest: Boolean,
    ): SubscriptionPaywallTabResolution {
        val previous = phase
        // True if the user picked a tab at any time for this owner, or the selection moved after
        // the key was issued. For example, a key taken at revision 2, followed by a reconcile to
        // revision 3, keeps selectedTab.
        val selectionChanged = selectionLocked || selectionRevision != request.selectionRevision
        // A stale key changes no state: the caller gets accepted=false and the current tab.
        if (!request.isCurrent(currentIdentity)) {
            record(
                before = previous,
                after = phase,
                event = "load_stale",
                outcome = TransitionOutcome.IGNORED_STALE,
                requestGeneration = request.requestGeneration,
                accountGeneration = request.identity.accountGeneration,
                selectionLocked = selectionChanged,
            )
            return SubscriptionPaywallTabResolution(
                accepted = false,
                selectedTab = selectedTab,
                selectionLocked = selectionChanged,
            )
        }

        // An untouched selection yields to the loaded default; a changed one wins.
        val preferred = if (selectionChanged) selectedTab else defaultTab
        selectedTab = availableSubscriptionVersionTab(preferred, visibleTabs)
        teamTabVisible = SubscriptionVersionTab.Team in visibleTabs
        // Only a real completion ends the request; cached results leave it active.
        if (completesRequest) {
            activeRequest = null
            phase = SubscriptionPaywallTabLoadPhase.Idle
        }
        record(
            before = previous,
            after = phase,
            event = event,
            outcome = TransitionOutcome.APPLIED,
            requestGeneration = request.requestGeneration,
            accountGeneration = request.identity.accountGeneration,
            selectionLocked = selectionChanged,
        )
        return SubscriptionPaywallTabResolution(
            accepted = true,
            selectedTab = selectedTab,
            selectionLocked = selectionChanged,
        )
    }

    private fun finishWithoutDetail(
        request: SubscriptionPaywallDetailLoadRequestKey,
        currentIdentity: SubscriptionPaywallDetailLoadIdentity,
        event: String,
    ): Boolean {
        val previous = phase
        val selectionChanged = selectionLocked || selectionRevision != request.selectionRevision
        if (!request.isCurrent(currentIdentity)) {
            record(
                before = previous,
                after = phase,
                event = "load_stale",
                outcome = TransitionOutcome.IGNORED_STALE,
                requestGeneration = request.requestGeneration,
                accountGeneration = request.identity.accountGeneration,
                selectionLocked = selectionChanged,
            )
            return false
        }
        activeRequest = null
        phase = SubscriptionPaywallTabLoadPhase.Idle
        record(
            before = previous,
            after = phase,
            event = event,
            outcome = TransitionOutcome.APPLIED,
            requestGeneration = request.requestGeneration,
            accountGeneration = request.identity.accountGeneration,
            selectionLocked = selectionChanged,
        )
        return true
    }

    /**
     * A key counts only while it is the active request and was issued for the identity the caller
     * now holds. A key that is still active is rejected if the identity has changed since it was
     * issued.
     */
    private fun SubscriptionPaywallDetailLoadRequestKey.isCurrent(
        currentIdentity: SubscriptionPaywallDetailLoadIdentity,
    ): Boolean = activeRequest == this && identity == currentIdentity

    private fun synchronizePresentedTab(
        presentedSelectedTab: SubscriptionVersionTab,
        visibleTabs: List<SubscriptionVersionTab>,
    ) {
        val next = availableSubscriptionVersionTab(presentedSelectedTab, visibleTabs)
        // The revision rises only when the resolved tab really changes, so re-presenting the same
        // tab does not count as a selection change.
        if (next != selectedTab) {
            selectionRevision += 1L
        }
        selectedTab = next
        teamTabVisible = SubscriptionVersionTab.Team in visibleTabs
    }

    /**
     * Flags are read from the fields after the caller's mutation, but selection_locked comes from
     * the argument, which resolveDetail and finishWithoutDetail pass as selectionChanged.
     */
    private fun record(
        before: SubscriptionPaywallTabLoadPhase,
        after: SubscriptionPaywallTabLoadPhase,
        event: String,
        outcome: TransitionOutcome,
        requestGeneration: Long?,
        accountGeneration: Long,
        selectionLocked: Boolean,
    ) {
        // Counted before notifying, so the revision advances even if the observer throws.
        revision += 1L
        // runCatching swallows any observer exception, so a diagnostics failure cannot abort a
        // transition whose state is already applied.
        runCatching {
            transitionObserver.record(
                TransitionDescriptor(
                    machineId = SubscriptionPaywallTabLoadMachineId,
                    machineVersion = 1,
                    actionId = null,
                    fromState = before.wireValue,
                    event = event,
                    toState = after.wireValue,
                    outcome = outcome,
                    stateRevision = revision,
                    requestGeneration = requestGeneration,
                    accountGeneration = accountGeneration,
                    flags = mapOf(
                        "selected_tab" to selectedTab.wireValue,
                        "selection_locked" to selectionLocked.toString(),
                        "has_active_request" to (activeRequest != null).toString(),
                        "team_tab_visible" to teamTabVisible.toString(),
                    ),
                ),
            )
        }
    }
}
