package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleTarget

/**
 * Because targets is nullable, null stays distinguishable from an empty list.
 */
private data class ScheduleRetainedConfiguration(
    val accountScopeKey: String,
    val targetSelectionLocked: Boolean,
    val targets: List<ScheduleTarget>?,
)
