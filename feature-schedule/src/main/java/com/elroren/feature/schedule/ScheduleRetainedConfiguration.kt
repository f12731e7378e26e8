/*
 * Keeps an account scope key, a target-selection lock flag and an optional target list together.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleTarget

internal data class ScheduleRetainedConfiguration(
    val accountScopeKey: String,
    val targetSelectionLocked: Boolean,
    val targets: List<ScheduleTarget>?,
)
