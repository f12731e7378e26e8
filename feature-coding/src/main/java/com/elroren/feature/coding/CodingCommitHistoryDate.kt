/*
 * Holds a calendar date as year, month, day and its day count from 1970-01-01. Ordering and day
 * arithmetic use only the count, and the private constructor is reached only through fromEpochDay,
 * so each factory fills every field from one count.
 */
package com.elroren.feature.coding

data class CodingCommitHistoryDate private constructor(
    val year: Int,
    val month: Int,
    val day: Int,
    val epochDay: Long,
) : Comparable<CodingCommitHistoryDate> {
    /**
     * Monday is 0: epoch day 0 is Thursday 1970-01-01, and (0 + 3) mod 7 = 3; floorMod keeps days
     * before 1970 in 0..6.
     */
    val dayOfWeekIndex: Int
        get() = Math.floorMod(epochDay + 3, 7L).toInt()

    override fun compareTo(other: CodingCommitHistoryDate): Int = epochDay.compareTo(other.epochDay)

    fun plusDays(days: Long): CodingCommitHistoryDate = fromEpochDay(epochDay + days)

    fun toMonth(): CodingCommitHistoryMonth = CodingCommitHistoryMonth(year, month)

    fun toIsoDate(): String = "$year-${month.twoDigits()}-${day.twoDigits()}"

    fun toShortLabel(): String = "${month.twoDigits()}/${day.twoDigits()}"

    companion object {
        fun of(
            year: Int,
            month: Int,
            day: Int,
        ): CodingCommitHistoryDate {
            require(month in 1..12)
            require(day in 1..daysInMonth(year, month))
            return fromEpochDay(epochDay(year, month, day))
        }

        fun fromEpochDay(epochDay: Long): CodingCommitHistoryDate {
            // Counts from 0000-03-01 so each 400-year era begins just after a leap day; epoch day
            // 0 comes out as year 1970, month 1, day 1.
            val z = epochDay + 719468
            val era = Math.floorDiv(z, 146097L)
            val doe = z - era * 146097
            val yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365
            val y = yoe + era * 400
            val doy = doe - (365 * yoe + yoe / 4 - yoe / 100)
            val mp = (5 * doy + 2) / 153
            val day = (doy - (153 * mp + 2) / 5 + 1).toInt()
            val month = (mp + if (mp < 10) 3 else -9).toInt()
            val year = (y + if (month <= 2) 1 else 0).toInt()
            return CodingCommitHistoryDate(
                year = year,
                month = month,
                day = day,
                epochDay = epochDay,
            )
        }
    }
}
