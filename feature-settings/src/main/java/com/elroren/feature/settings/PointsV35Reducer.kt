/*
 * Turns each user intent on the points screen into a transition that holds the next UI state and,
 * in every branch except SelectAcquisition, a reload kind telling the caller what to fetch. The
 * reducer only builds copies of the incoming state, so the caller must apply the returned state
 * and run the requested reload. Branches that change nothing return the same state with no reload
 * argument, so repeated taps do not refetch. Lists that are about to be refetched are replaced by
 * new PointsV35ListState(loading = true) values.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.PointsV35UsageScope

internal object PointsV35Reducer {
    fun reduce(state: PointsV35UiState, intent: PointsV35Intent): PointsV35Transition = when (intent) {
        is PointsV35Intent.SelectTab -> {
            // The account may not allow the requested tab, so coerceTab maps it to an allowed one
            // and the comparison below uses that coerced value.
            val nextTab = state.account.coerceTab(intent.tab)
            // Tab switches are ignored in Enterprise scope, and picking the tab that is already
            // active does nothing, so neither case triggers a reload.
            if (nextTab == state.activeTab || state.usageScope == PointsV35UsageScope.Enterprise) {
                PointsV35Transition(state)
            } else {
                // Switching tabs clears any open acquisition detail; the Usage tab reloads usage,
                // and any other tab reloads acquisitions.
                PointsV35Transition(
                    state = state.copy(activeTab = nextTab, selectedAcquisition = null),
                    reload = if (nextTab == PointsV35Tab.Usage) PointsV35Reload.Usage else PointsV35Reload.Acquisition,
                )
            }
        }

        PointsV35Intent.ToggleUsageScope -> {
            // The toggle does nothing unless permissions expose it.
            if (!state.permissions.showUsageScopeToggle) {
                PointsV35Transition(state)
            } else {
                // Any scope other than Personal flips back to Personal.
                val nextScope = if (state.usageScope == PointsV35UsageScope.Personal) {
                    PointsV35UsageScope.Enterprise
                } else {
                    PointsV35UsageScope.Personal
                }
                // A scope change resets the dimension to Project and clears the category, and both
                // usage lists go to loading because their data depends on the scope.
                PointsV35Transition(
                    state = state.copy(
                        usageScope = nextScope,
                        usageDimension = PointsV35UsageDimension.Project,
                        usageCategory = null,
                        entityUsage = PointsV35ListState(loading = true),
                        adminUsage = PointsV35ListState(loading = true),
                    ),
                    reload = PointsV35Reload.Usage,
                )
            }
        }

        is PointsV35Intent.SelectUsageDimension -> {
            // Dimension changes need the enterprise dimensions permission, and picking the current
            // dimension does nothing.
            if (!state.permissions.showEnterpriseDimensions || intent.dimension == state.usageDimension) {
                PointsV35Transition(state)
            } else {
                // The category survives only when the new dimension is Project; moving to another
                // dimension sets it to null, because SelectUsageCategory is ignored outside
                // Project in Enterprise scope.
                PointsV35Transition(
                    state = state.copy(
                        usageDimension = intent.dimension,
                        usageCategory = if (intent.dimension == PointsV35UsageDimension.Project) state.usageCategory else null,
                        entityUsage = PointsV35ListState(loading = true),
                        adminUsage = PointsV35ListState(loading = true),
                    ),
                    reload = PointsV35Reload.Usage,
                )
            }
        }

        is PointsV35Intent.SelectUsageRange -> {
            // A missing custom range keeps the stored one, so choosing a preset range still leaves
            // the last custom range in state.
            val nextCustomRange = intent.customRange ?: state.customUsageRange
            // Only a change of range or custom range reloads; reselecting the same range with no
            // custom range returns the state untouched.
            if (intent.range == state.usageRange && nextCustomRange == state.customUsageRange) {
                PointsV35Transition(state)
            } else {
                PointsV35Transition(
                    state = state.copy(
                        usageRange = intent.range,
                        usageSelected = true,
                        customUsageRange = nextCustomRange,
                        entityUsage = PointsV35ListState(loading = true),
                        adminUsage = PointsV35ListState(loading = true),
                    ),
                    reload = PointsV35Reload.Usage,
                )
            }
        }

        is PointsV35Intent.SelectUsageCategory -> {
            // In Enterprise scope categories apply only in the Project dimension, while in
            // Personal scope they apply in any dimension.
            if (
                intent.category == state.usageCategory ||
                (state.usageScope == PointsV35UsageScope.Enterprise && state.usageDimension != PointsV35UsageDimension.Project)
            ) {
                PointsV35Transition(state)
            } else {
                // Only entityUsage is reset, because adminUsage is the list that LoadMore and
                // Retry use for Enterprise non-Project dimensions, and the guard above already
                // returns early in that case.
                PointsV35Transition(
                    state = state.copy(
                        usageCategory = intent.category,
                        entityUsage = PointsV35ListState(loading = true),
                    ),
                    reload = PointsV35Reload.Usage,
                )
            }
        }

        is PointsV35Intent.SelectAcquisitionType -> {
            // A type change needs acquisition permission and a new value; it clears the selected
            // detail and reloads acquisitions.
            if (intent.type == state.acquisitionType || !state.permissions.showAcquisition) {
                PointsV35Transition(state)
            } else {
                PointsV35Transition(
                    state = state.copy(
                        acquisitionType = intent.type,
                        acquisitions = PointsV35ListState(loading = true),
                        selectedAcquisition = null,
                    ),
                    reload = PointsV35Reload.Acquisition,
                )
            }
        }

        is PointsV35Intent.SelectAcquisitionStatus -> {
            // The status filter follows the same rules as the type filter.
            if (intent.status == state.acquisitionStatus || !state.permissions.showAcquisition) {
                PointsV35Transition(state)
            } else {
                PointsV35Transition(
                    state = state.copy(
                        acquisitionStatus = intent.status,
                        acquisitions = PointsV35ListState(loading = true),
                        selectedAcquisition = null,
                    ),
                    reload = PointsV35Reload.Acquisition,
                )
            }
        }

        is PointsV35Intent.SelectAcquisition -> PointsV35Transition(state.copy(selectedAcquisition = intent.item))

        PointsV35Intent.LoadMore -> {
            // blocked checks the list that the state currently targets and is true when that list
            // has no more pages or a page is already loading, which stops duplicate page requests.
            val blocked = when {
                // Enterprise scope with a non-Project dimension pages adminUsage.
                state.usageScope == PointsV35UsageScope.Enterprise &&
                    state.usageDimension != PointsV35UsageDimension.Project ->
                    !state.adminUsage.hasMore || state.adminUsage.loadingMore
                // Enterprise scope in the Project dimension pages entityUsage, whatever the active
                // tab.
                state.usageScope == PointsV35UsageScope.Enterprise ->
                    !state.entityUsage.hasMore || state.entityUsage.loadingMore
                // In Personal scope the Acquisition tab pages acquisitions, and any other tab
                // falls through to entityUsage.
                state.activeTab == PointsV35Tab.Acquisition ->
                    !state.acquisitions.hasMore || state.acquisitions.loadingMore
                else -> !state.entityUsage.hasMore || state.entityUsage.loadingMore
            }
            // The state itself is not changed here, so setting loadingMore is left to whoever
            // handles the LoadMore reload.
            if (blocked) PointsV35Transition(state) else PointsV35Transition(state, PointsV35Reload.LoadMore)
        }

        PointsV35Intent.Retry -> {
            // Only the visible list is reset; it shows a loading state only while it has no items yet.
            val next = when {
                // The branch order matches LoadMore; for example, Personal scope on the Usage tab
                // falls to the else branch and resets entityUsage.
                state.usageScope == PointsV35UsageScope.Personal && state.activeTab == PointsV35Tab.Acquisition ->
                    state.copy(acquisitions = state.acquisitions.copy(loading = state.acquisitions.items.isEmpty(), errorMessage = null))
                state.usageScope == PointsV35UsageScope.Enterprise && state.usageDimension != PointsV35UsageDimension.Project ->
                    state.copy(adminUsage = state.adminUsage.copy(loading = state.adminUsage.items.isEmpty(), errorMessage = null))
                else ->
                    state.copy(entityUsage = state.entityUsage.copy(loading = state.entityUsage.items.isEmpty(), errorMessage = null))
            }
            // Retry always asks for Current, which leaves the caller to reload whichever list the
            // state targets; the error message has already been cleared above.
            PointsV35Transition(next, PointsV35Reload.Current)
        }
    }
}
