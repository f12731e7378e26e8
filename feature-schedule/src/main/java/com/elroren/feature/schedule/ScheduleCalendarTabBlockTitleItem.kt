/*
 * Shows a block's title followed by " · " and its item count, e.g. "Work · 3".
 */
package com.elroren.feature.schedule

import androidx.compose.runtime.Composable

@Composable
internal fun ScheduleCalendarTabBlockTitleItem(
    block: ScheduleCalendarBlock
) {
    ScheduleBlockTitle(title = "${block.title} · ${block.items.size}")
}
