/*
 * One labeled row of schedule detail info; target stays null unless given.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleTarget

data class ScheduleDetailInfoRow(
    val kind: ScheduleDetailInfoKind,
    val label: String,
    val value: String,
    val target: ScheduleTarget? = null,
)
