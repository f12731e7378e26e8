/*
 * Bundles four boolean flags for loading, target availability and create actions.
 */
package com.elroren.feature.schedule

internal data class ScheduleMainPresentation(
    val timelineLoading: Boolean,
    val managementLoading: Boolean,
    val targetsUnavailable: Boolean,
    val showCreateActions: Boolean,
)
