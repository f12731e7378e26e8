/*
 * Gives the reason a request detail has nothing to show: either no usage, or unavailable history
 * along with a title.
 */
package com.elroren.feature.settings

internal sealed interface PointsV35RequestDetailEmptyState {
    data object NoUsage : PointsV35RequestDetailEmptyState

    data class HistoryUnavailable(val title: String) : PointsV35RequestDetailEmptyState
}
