/*
 * Result of an incremental read of invalidation events. Both variants carry events and a cursor,
 * and the caller tells them apart only by type, with HistoryGap marking that the event history has
 * a gap.
 */
package com.elroren.domain.schedule

/** 增量读取失效事件的结果。 */
sealed interface ScheduleInvalidationEventsAfter {
    val events: List<ScheduleInvalidationEvent>
    val cursor: Long

    /** 读取结果：事件可用。 */
    data class Available(
        override val events: List<ScheduleInvalidationEvent>,
        override val cursor: Long,
    ) : ScheduleInvalidationEventsAfter

    /** 读取结果：事件历史存在缺口。 */
    data class HistoryGap(
        override val events: List<ScheduleInvalidationEvent>,
        override val cursor: Long,
    ) : ScheduleInvalidationEventsAfter
}
