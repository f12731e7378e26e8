/*
 * Adds a stableIdentity tie-breaker behind another comparator, such as the start-time one, so
 * occurrences with equal primary keys still sort in a repeatable order.
 */
package com.elroren.data.schedule

import com.elroren.domain.schedule.ScheduleTimelineOccurrence
import kotlin.comparisons.compareValues

class CozeScheduleRepositoryQueryTimelineThenBy<T>(
    private val thisThenBy: Comparator<T>,
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val previous = thisThenBy.compare(a, b)
        // For example, two occurrences both starting at 1000 get zero from thisThenBy and are then
        // ordered by stableIdentity.
        return if (previous != 0) previous else compareValues(
            (a as ScheduleTimelineOccurrence).stableIdentity,
            (b as ScheduleTimelineOccurrence).stableIdentity,
        )
    }
}
