/*
 * A year and month value used for paging through usage months. It does month arithmetic on a
 * single month index and converts the first day of the month to an epoch-day date.
 */
package com.elroren.feature.settings

data class PointsUsageMonth(
    val year: Int,
    val month: Int,
) {
    fun plusMonths(value: Int): PointsUsageMonth {
        // Example: for 2024-03 plus 1, the index is 24288 + 2 + 1 = 24291, which maps back to year
        // 2024 and month 4.
        val index = year * 12 + month - 1 + value
        return PointsUsageMonth(year = floorDiv(index, 12), month = floorMod(index, 12) + 1)
    }

    fun minusMonths(value: Int): PointsUsageMonth = plusMonths(-value)

    fun isBefore(other: PointsUsageMonth): Boolean = year < other.year || year == other.year && month < other.month

    // Counts the days from 1970-01-01 up to the first day of this month.
    fun firstDay(): PointsUsageDate {
        val daysBeforeMonth = monthLengths(year).take(month - 1).sum()
        val daysBeforeYear = (1970 until year).sumOf { if (isLeapYear(it)) 366L else 365L }
        return PointsUsageDate.fromEpochDay(daysBeforeYear + daysBeforeMonth)
    }
}
