/*
 * Exposes scheduleDateFromEpochMillis as a function value that maps epoch milliseconds to a
 * ScheduleDate.
 */
package com.elroren.launcher

import com.elroren.domain.schedule.ScheduleDate

private object ScheduleDateFromEpochMillis : (Long) -> ScheduleDate {
  override fun invoke(epochMillis: Long): ScheduleDate = scheduleDateFromEpochMillis(epochMillis)
}
