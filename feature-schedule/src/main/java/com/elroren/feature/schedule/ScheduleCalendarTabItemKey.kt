package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleCalendarItem

// Resolves the key of the item at the given list index.
internal class ScheduleCalendarTabItemKey(
    private val key: (ScheduleCalendarItem) -> Any,
    private val items: List<ScheduleCalendarItem>
) : (Int) -> Any {
    /**
     * An index outside items throws IndexOutOfBoundsException; indices must match this list.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
