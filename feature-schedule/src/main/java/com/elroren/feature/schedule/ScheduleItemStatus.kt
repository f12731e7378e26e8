/*
 * Defines the item statuses, each pairing a display title with an ordering key.
 */
package com.elroren.feature.schedule

internal enum class ScheduleItemStatus(
    val title: String,
    val jsSortIndex: Int,
) {
    Continuous(title = "持续", jsSortIndex = 0),
    Running(title = "执行中", jsSortIndex = 1),
    Pending(title = "待执行", jsSortIndex = 2),
    /**
     * Sort index breaks declaration order: Paused (3) sorts before Completed (4), unlike ordinal
     * order.
     */
    Completed(title = "已完成", jsSortIndex = 4),
    Paused(title = "已暂停", jsSortIndex = 3),
    Failed(title = "执行失败", jsSortIndex = 5),
    Unknown(title = "未知状态", jsSortIndex = 6),
    ;
}
