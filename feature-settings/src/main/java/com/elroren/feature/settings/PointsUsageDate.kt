/*
 * Stores a calendar day as both year-month-day fields and a count of days since 1970-01-01, so
 * dates compare and shift by simple arithmetic on epochDay. Conversions from millis or LocalDate
 * go through fromEpochDay, which recomputes the fields.
 */
package com.elroren.feature.settings

import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

data class PointsUsageDate(
    val year: Int,
    val month: Int,
    val day: Int,
    val epochDay: Long,
) : Comparable<PointsUsageDate> {
    val localDate: LocalDate
        get() = LocalDate(year, month, day)

    /**
     * The data class equality compares all four fields, but ordering uses only epochDay.
     */
    override fun compareTo(other: PointsUsageDate): Int = epochDay.compareTo(other.epochDay)

    fun minusDays(days: Long): PointsUsageDate = fromEpochDay(epochDay - days)

    fun plusDays(days: Long): PointsUsageDate = fromEpochDay(epochDay + days)

    fun toMonth(): PointsUsageMonth = PointsUsageMonth(year, month)

    companion object {
        fun fromEpochMillis(
            epochMillis: Long,
            timeZone: TimeZone = TimeZone.currentSystemDefault(),
        ): PointsUsageDate {
            // Negative millis are clamped to the epoch instant before the time zone is applied.
            val localDate = Instant.fromEpochMilliseconds(epochMillis.coerceAtLeast(0L))
                .toLocalDateTime(timeZone)
                .date
            return fromLocalDate(localDate)
        }

        fun fromLocalDate(date: LocalDate): PointsUsageDate = fromEpochDay(date.toEpochDays().toLong())

        // Converts days since 1970-01-01 into a Gregorian year, month and day.
        fun fromEpochDay(epochDay: Long): PointsUsageDate {
            // Example: epochDay 0 gives z 719468, era 4, doe 135080, yoe 369, doy 306 and mp 10,
            // so day 1, month 1 and year 1970.
            val z = epochDay + 719_468L
            val era = z.floorDiv(146_097L)
            val doe = z - era * 146_097L
            val yoe = (doe - doe / 1_460L + doe / 36_524L - doe / 146_096L) / 365L
            val y = yoe + era * 400L
            val doy = doe - (365L * yoe + yoe / 4L - yoe / 100L)
            val mp = (5L * doy + 2L) / 153L
            val day = doy - (153L * mp + 2L) / 5L + 1L
            // mp counts months from March, so January and February belong to the next year below.
            val month = mp + if (mp < 10L) 3L else -9L
            val year = y + if (month <= 2L) 1L else 0L
            return PointsUsageDate(
                year = year.toInt(),
                month = month.toInt(),
                day = day.toInt(),
                epochDay = epochDay,
            )
        }
    }
}
