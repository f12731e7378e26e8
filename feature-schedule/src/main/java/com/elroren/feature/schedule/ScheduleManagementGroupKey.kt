/*
 * Lists the schedule management group keys, each carrying a fixed display label string.
 */
package com.elroren.feature.schedule

enum class ScheduleManagementGroupKey(val label: String) {
    Once("单次日程"),
    Recurring("循环日程"),
    Continuous("持续"),
    Daily("每天"),
    Weekly("每周"),
    Monthly("每月"),
    Other("其他"),
    Expired("过期日程"),
}
