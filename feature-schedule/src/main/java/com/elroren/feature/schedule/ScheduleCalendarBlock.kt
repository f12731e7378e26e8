/*
 * Pairs a title with the calendar items shown under it.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleCalendarItem

data class ScheduleCalendarBlock(val title: String, val items: List<ScheduleCalendarItem>)
