/*
 * Enumerates scheduled task states, each carrying a Chinese display title.
 */
package com.elroren.domain.schedule

// 定时任务状态
enum class ScheduleStatus(val title: String) {
    Pending("待执行"),
    Running("执行中"),
    Completed("已完成"),
    Paused("已暂停"),
    Failed("执行失败"),
    Unknown("未知状态"),
}
