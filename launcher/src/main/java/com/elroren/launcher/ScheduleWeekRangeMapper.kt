/*
 * Exposes scheduleWeekRange as a function value that maps a ScheduleDate to the ScheduleWeekRange
 * returned for it.
 */
package com.elroren.launcher

import com.elroren.data.schedule.ScheduleWeekRange
import com.elroren.domain.schedule.ScheduleDate

private object ScheduleWeekRangeMapper : (ScheduleDate) -> ScheduleWeekRange {
  override fun invoke(date: ScheduleDate): ScheduleWeekRange = scheduleWeekRange(date)
}
