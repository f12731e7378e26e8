package com.elroren.domain.schedule

/**
 * timeline 分页结果。
 *
 * @property occurrences occurrence 列表。
 * @property previousCursor 上一页游标。
 * @property nextCursor 下一页游标。
 */
data class ScheduleTimelinePage(
    val occurrences: List<ScheduleTimelineOccurrence>,
    val previousCursor: String? = null,
    val nextCursor: String? = null
)
