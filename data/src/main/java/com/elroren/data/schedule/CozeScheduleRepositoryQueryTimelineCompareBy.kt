/*
 * Sorts timeline occurrences by startMillis, with null mapped to Long.MIN_VALUE; each argument is
 * cast, so any other element type throws ClassCastException.
 */
package com.elroren.data.schedule

import com.elroren.domain.schedule.ScheduleTimelineOccurrence
import kotlin.comparisons.compareValues

class CozeScheduleRepositoryQueryTimelineCompareBy<T> : Comparator<T> {
    // Occurrences without a start time sort first.
    override fun compare(a: T, b: T): Int = compareValues(
        (a as ScheduleTimelineOccurrence).startMillis ?: Long.MIN_VALUE,
        (b as ScheduleTimelineOccurrence).startMillis ?: Long.MIN_VALUE,
    )
}
