/*
 * Input for creating a schedule; executor and destination session are optional and default to
 * null.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleTarget

data class ScheduleCreateSubmission(
    val target: ScheduleTarget,
    val content: String,
    val executor: ScheduleTarget.Agent? = null,
    val destinationSessionId: String? = null,
)
