/*
 * Pairs a paging direction with a cursor value; blank values throw.
 */
package com.elroren.domain.schedule

// 定时任务时间线游标
data class ScheduleTimelineCursor(
    val direction: ScheduleTimelineDirection,
    val value: String,
) {
    init {
        require(value.isNotBlank()) { "cursor 不能为空" }
    }
}
