/*
 * Two schedule tabs, each carrying its own display label.
 */
package com.elroren.feature.schedule

enum class ScheduleTab(val label: String) {
    Calendar("时间线"),
    Management("全部日程")
}
