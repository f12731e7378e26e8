/*
 * Models a calendar month as a year plus a 1-based month value. Month shifts go through one
 * combined month count, and day lookups use shared date helpers.
 */
package com.elroren.feature.schedule

data class ScheduleMonth(val year: Int, val monthValue: Int) {
    fun plusMonths(months: Int): ScheduleMonth {
        // Counting every month from year zero lets floorDiv and floorMod handle negative shifts.
        // For example, 2024-01 minus 2 gives 24286, which becomes 2023-11.
        val total = year * 12 + (monthValue - 1) + months
        return ScheduleMonth(floorDiv(total, 12), floorMod(total, 12) + 1)
    }

    fun minusMonths(months: Int): ScheduleMonth = plusMonths(-months)

    fun atDay(day: Int): ScheduleLocalDate = scheduleDate(year, monthValue, day)

    fun daysInMonth(): Int {
        val lengths = if (year.isLeapYear()) LEAP_MONTH_LENGTHS else MONTH_LENGTHS
        return lengths[monthValue - 1]
    }
}
