/*
 * Names the two directions a timeline cursor can page in.
 */
package com.elroren.domain.schedule

// 定时任务时间线分页方向
enum class ScheduleTimelineDirection {
    Previous,
    Next,
}
