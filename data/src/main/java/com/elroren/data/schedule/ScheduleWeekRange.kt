/*
 * Holds a week's start and end strings, the result type of ScheduleDateTools.weekRange.
 */
package com.elroren.data.schedule

data class ScheduleWeekRange(val startIso: String, val endIso: String)
