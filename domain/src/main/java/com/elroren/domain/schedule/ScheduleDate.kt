/*
 * A calendar date value that range-checks its month and day, prints as zero-padded year-month-day
 * text and parses that text back, returning null on bad input.
 */
package com.elroren.domain.schedule

data class ScheduleDate(
    val year: Int,
    val month: Int,
    val day: Int,
) {
    /**
     * Only the ranges are checked; day 31 in a 30-day month is accepted, and year is unchecked.
     */
    init {
        require(month in 1..12) { "month must be in 1..12" }
        require(day in 1..31) { "day must be in 1..31" }
    }

    fun toIsoString(): String =
        "$year-${month.toString().padStart(2, '0')}-${day.toString().padStart(2, '0')}"

    companion object {
        fun parseIso(value: String): ScheduleDate? {
            // A negative year adds an extra '-' part, so it returns null here. Unpadded parts such
            // as "3" parse and print back as "03".
            val parts = value.split('-')
            if (parts.size != 3) return null
            val year = parts[0].toIntOrNull() ?: return null
            val month = parts[1].toIntOrNull() ?: return null
            val day = parts[2].toIntOrNull() ?: return null
            return runCatching { ScheduleDate(year, month, day) }.getOrNull()
        }
    }

    override fun toString(): String = toIsoString()
}
