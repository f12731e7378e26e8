/*
 * Keeps one schedule screen's UI snapshot alive along with the configuration it was built for, the
 * page visibility, and a pending detail-mutation flag. snapshotForStore compares each incoming
 * configuration with the last stored one. The first call seeds the snapshot, an equal
 * configuration leaves it mostly as it is, and a different one resets scope-bound data. The
 * invalidate methods clear cached loads at once and raise the flag, which updatePageVisibility
 * consumes on the next visible update.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleTarget

class ScheduleScreenRetainedState(initialDate: ScheduleLocalDate) {
    /**
     * Starts on the calendar tab, and the other fields keep their defaults until snapshotForStore
     * or update replaces them.
     */
    private var currentSnapshot = ScheduleScreenUiState(
        activeTab = ScheduleTab.Calendar,
        selectedDate = initialDate
    )
    /**
     * Null until the first snapshotForStore call, then the last configuration seen; it decides
     * whether a later call changes nothing or resets the snapshot.
     */
    private var initialConfiguration: ScheduleRetainedConfiguration? = null
    private var pageVisibilityState = SchedulePageVisibilityState()
    /**
     * Set by either invalidate method and cleared only by consumeDetailMutationInvalidation.
     */
    private var detailMutationInvalidated: Boolean = false
    private val invalidationCursorHolder = ScheduleInvalidationCursorHolder()

    internal val snapshot: ScheduleScreenUiState
        get() = currentSnapshot

    internal val invalidationCursor: ScheduleInvalidationCursorHolder
        get() = invalidationCursorHolder

    internal fun snapshotForStore(
        initialTargets: List<ScheduleTarget>?,
        targetSelectionLocked: Boolean,
        initialTab: ScheduleTab?,
        accountScopeKey: String
    ): ScheduleScreenUiState {
        // toList gives the configuration its own list, so later changes to the caller's list
        // cannot affect the equality check below.
        val configuration = ScheduleRetainedConfiguration(
            accountScopeKey = accountScopeKey,
            targetSelectionLocked = targetSelectionLocked,
            targets = initialTargets?.toList()
        )
        val previous = initialConfiguration
        if (previous == null) {
            initialConfiguration = configuration
            // On the first call the passed values win; a null initialTab or initialTargets keeps
            // the current tab or targets, and the phase becomes Loaded only when targets were
            // given.
            currentSnapshot = currentSnapshot.copy(
                activeTab = initialTab ?: currentSnapshot.activeTab,
                accountScopeKey = accountScopeKey,
                targetSelectionLocked = targetSelectionLocked,
                targets = initialTargets ?: snapshot.targets,
                targetLoadPhase = if (initialTargets != null) {
                    ScheduleTargetLoadPhase.Loaded
                } else {
                    snapshot.targetLoadPhase
                }
            )
            return currentSnapshot
        }

        // An equal configuration resets nothing, so loaded data and selections survive.
        if (previous == configuration) {
            // The requested tab is applied only while the page is hidden and showing another tab.
            if (initialTab != null && !pageVisibilityState.visible && snapshot.activeTab != initialTab) {
                currentSnapshot = snapshot.copy(activeTab = initialTab)
            }
            return snapshot
        }

        // For example, switching account "a" to "b" with null initialTargets gives empty targets,
        // phase Idle and cleared deletedEventIdentities. The same account with only a new lock
        // flag keeps the old targets and phase.
        val accountChanged = previous.accountScopeKey != accountScopeKey
        val targets = initialTargets ?: if (accountChanged) emptyList() else snapshot.targets
        initialConfiguration = configuration
        // Drops management, create and timeline data, closes panels, keeps only selected keys
        // still present among the new targets, advances scopeGeneration and strips in-flight
        // requests.
        currentSnapshot = snapshot.copy(
            managementItems = emptyList(),
            managementLoading = false,
            managementAttempted = false,
            managementScopeKey = null,
            managementError = null,
            accountScopeKey = accountScopeKey,
            targetSelectionLocked = targetSelectionLocked,
            targets = targets,
            selectedTargetKeys = snapshot.selectedTargetKeys
                .intersect(targets.map(ScheduleTarget::key).toSet()),
            targetLoadPhase = when {
                initialTargets != null -> ScheduleTargetLoadPhase.Loaded
                accountChanged -> ScheduleTargetLoadPhase.Idle
                else -> snapshot.targetLoadPhase
            },
            targetLoadError = null,
            filterVisible = false,
            createVisible = false,
            createSelectedTargetKey = null,
            createContent = "",
            createExecutors = emptyList(),
            createSelectedExecutorKey = null,
            createExecutorsError = null,
            scopeGeneration = retainedNextGeneration(snapshot.scopeGeneration),
            deletedEventIdentities = if (accountChanged) emptySet() else snapshot.deletedEventIdentities,
            timelineItems = emptyList(),
            timelineScopeKey = null,
            timelineBootstrapIdentities = emptySet(),
            timelineLoadPhase = ScheduleTimelineLoadPhase.Idle,
            timelinePreviousCursor = null,
            timelineNextCursor = null,
            timelinePreviousError = null,
            timelineNextError = null,
            timelineSeenPreviousCursors = emptySet(),
            timelineSeenNextCursors = emptySet(),
            timelineError = null,
            appliedTimelineBootstrapPosition = null,
            pauseConfirmationIdentity = null,
        ).withoutInFlightRequests()
        return currentSnapshot
    }

    /**
     * Clears cached load markers right away; the raised flag is reported later through
     * updatePageVisibility.
     */
    internal fun invalidateAfterDetailMutation() {
        detailMutationInvalidated = true
        currentSnapshot = currentSnapshot.afterDetailMutation()
    }

    /**
     * Does what invalidateAfterDetailMutation does, and also removes every item matching
     * commandIdentity.
     */
    internal fun invalidateAfterDetailDeletion(commandIdentity: String) {
        detailMutationInvalidated = true
        currentSnapshot = currentSnapshot.afterDetailDeletion(commandIdentity)
    }

    internal fun update(next: ScheduleScreenUiState) {
        currentSnapshot = next
    }

    internal fun clearTransientOverlays() {
        currentSnapshot = currentSnapshot.withoutTransientOverlays()
    }

    internal fun updatePageVisibility(
        pageVisible: Boolean,
        activationToken: Long
    ): SchedulePageVisibilityTransition {
        // Because && short-circuits, the flag is consumed only on a visible update; a hidden
        // update leaves it pending for the next show.
        val transition = pageVisibilityState.update(
            pageVisible = pageVisible,
            activationToken = activationToken,
            detailMutationInvalidated = pageVisible && consumeDetailMutationInvalidation()
        )
        pageVisibilityState = transition.state
        return transition
    }

    /**
     * Unlike updatePageVisibility, this never touches the mutation flag and discards the
     * transition.
     */
    internal fun markPageHidden(activationToken: Long) {
        pageVisibilityState = pageVisibilityState.update(
            pageVisible = false,
            activationToken = activationToken
        ).state
    }

    /**
     * Reads and then clears the flag, so after one true result the calls return false until
     * another invalidation.
     */
    internal fun consumeDetailMutationInvalidation(): Boolean {
        val invalidated = detailMutationInvalidated
        detailMutationInvalidated = false
        return invalidated
    }
}
