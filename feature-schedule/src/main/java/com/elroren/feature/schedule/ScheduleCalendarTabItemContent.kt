/*
 * Renders the calendar item at index as a schedule card that opens that item's detail when
 * clicked.
 */
package com.elroren.feature.schedule

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elroren.domain.schedule.ScheduleCalendarItem

@Composable
internal fun ScheduleCalendarTabItemContent(
    items: List<ScheduleCalendarItem>,
    index: Int,
    onOpenDetail: (ScheduleItem) -> Unit
) {
    // The index must be within items, or this throws.
    val item = items[index]
    val scheduleItem = item.toScheduleItem()
    // Keyed on both inputs, the same click action is reused across recompositions until either one
    // changes.
    val onClick = remember(onOpenDetail, scheduleItem) {
        ScheduleCalendarTabOpenDetailAction(onOpenDetail, scheduleItem)
    }
    ScheduleItemCard(item = scheduleItem, onClick = onClick)
}
