package com.elroren.data.schedule

import com.elroren.domain.schedule.ScheduleCalendarItem
import kotlin.comparisons.compareValues

/**
 * Every element must be a ScheduleCalendarItem; any other type throws ClassCastException. Starts
 * compare as text, not as parsed times.
 */
class CozeScheduleRepositoryLoadCalendarItemsComparator<T> : Comparator<T> {
    // Items without a start are treated as an empty string and sort first.
    override fun compare(a: T, b: T): Int = compareValues(
        (a as ScheduleCalendarItem).instanceStart.orEmpty(),
        (b as ScheduleCalendarItem).instanceStart.orEmpty(),
    )
}
