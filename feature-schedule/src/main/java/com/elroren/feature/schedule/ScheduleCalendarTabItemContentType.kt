package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleCalendarItem

// Resolves the content type of the item at the given list index.
internal class ScheduleCalendarTabItemContentType(
    private val contentType: (ScheduleCalendarItem) -> Any?,
    private val items: List<ScheduleCalendarItem>
) : (Int) -> Any? {
    /**
     * An out-of-range index throws; unlike the key resolver, the result may be null.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
