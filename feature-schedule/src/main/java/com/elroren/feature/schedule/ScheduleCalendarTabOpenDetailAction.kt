/*
 * Binds a detail callback to one item as a no-argument action that passes that item to the
 * callback.
 */
package com.elroren.feature.schedule

internal class ScheduleCalendarTabOpenDetailAction(
    private val onOpenDetail: (ScheduleItem) -> Unit,
    private val item: ScheduleItem
) : () -> Unit {
    override fun invoke() {
        onOpenDetail(item)
    }
}
