/*
 * Lists the schedule detail actions tracked, each with a fixed display title.
 */
package com.elroren.feature.schedule

enum class ScheduleDetailTrackingAction(val componentTitle: String) {
    Pause("暂停日程"),
    Resume("恢复日程"),
    Delete("删除日程"),
    Trigger("试运行")
}
