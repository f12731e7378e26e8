/*
 * Models a calendar date that carries its epoch day next to year, month and day, so weekday and
 * day arithmetic use only the epoch-day count.
 */
package com.elroren.feature.schedule

data class ScheduleLocalDate(
    val year: Int,
    val monthValue: Int,
    val dayOfMonth: Int,
    val epochDay: Long,
) {
    // Epoch day 0 (1970-01-01) is a Thursday; result is 1 (Monday) to 7 (Sunday).
    val dayOfWeekValue: Int
        get() = ((epochDay + 3).mod(7L).toInt() + 1)

    /**
     * Rebuilds the whole date from the shifted epoch day through scheduleDateFromEpochDay instead
     * of adjusting year, month and day directly; a negative count moves backward.
     */
    fun plusDays(days: Long): ScheduleLocalDate {
        return scheduleDateFromEpochDay(epochDay + days)
    }

    fun minusDays(days: Long): ScheduleLocalDate {
        return plusDays(-days)
    }

    /**
     * Keeps only the year and month, dropping the day and epoch day.
     */
    fun toMonth(): ScheduleMonth {
        return ScheduleMonth(year, monthValue)
    }
}
