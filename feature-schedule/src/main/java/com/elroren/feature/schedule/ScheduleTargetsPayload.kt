/*
 * Bundles the agent targets with one page of project targets into a single value.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleTarget
import com.elroren.domain.schedule.ScheduleTargetPage

data class ScheduleTargetsPayload(
    val agents: List<ScheduleTarget.Agent>,
    val projects: ScheduleTargetPage<ScheduleTarget.Project>,
)
