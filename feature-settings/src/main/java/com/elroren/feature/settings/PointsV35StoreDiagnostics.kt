/*
 * Gives a UI state a short diagnostic name. Branches are checked in order, so the first match
 * wins.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.PointsV35UsageScope

internal fun pointsV35StoreStateName(state: PointsV35UiState): String =
    when {
        // Acquisition names apply only to the Personal scope on the Acquisition tab, and loading
        // wins over an error.
        state.usageScope == PointsV35UsageScope.Personal &&
            state.activeTab == PointsV35Tab.Acquisition &&
            state.acquisitions.loading -> "acquisition_loading"
        state.usageScope == PointsV35UsageScope.Personal &&
            state.activeTab == PointsV35Tab.Acquisition &&
            state.acquisitions.errorMessage != null -> "acquisition_error"
        state.usageScope == PointsV35UsageScope.Personal && state.activeTab == PointsV35Tab.Acquisition -> "acquisition_content"
        // All other states fall through to the usage checks, where loading on either list wins
        // over an error on either.
        state.entityUsage.loading || state.adminUsage.loading -> "usage_loading"
        state.entityUsage.errorMessage != null || state.adminUsage.errorMessage != null -> "usage_error"
        else -> "usage_content"
    }

/**
 * Any non-empty list counts, whatever the active tab.
 */
internal fun pointsV35StoreHasContent(state: PointsV35UiState): Boolean =
    state.entityUsage.items.isNotEmpty() || state.adminUsage.items.isNotEmpty() || state.acquisitions.items.isNotEmpty()
