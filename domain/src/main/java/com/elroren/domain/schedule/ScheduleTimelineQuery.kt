package com.elroren.domain.schedule

/**
 * timeline 变长窗口查询。
 *
 * @property scopes 查询范围列表。
 * @property timezone 时区。
 * @property anchorTimeMillis 起始或锚点时间。
 * @property cursor 分页游标。
 * @property limit 分页大小上限。
 */
data class ScheduleTimelineQuery(
    val scopes: List<ScheduleQueryScope>,
    val timezone: String,
    val anchorTimeMillis: Long? = null,
    val cursor: ScheduleTimelineCursor? = null,
    val limit: Int? = null
) {
    init {
        // An empty scope list throws, so every query covers at least one scope.
        require(scopes.isNotEmpty()) { "timeline 查询范围不能为空" }
        require(timezone.isNotBlank()) { "timezone 不能为空" }
        require(anchorTimeMillis == null || anchorTimeMillis >= 0L) {
            "anchorTimeMillis 不能为负数"
        }
        // Null leaves the page size unset; zero or negative throws.
        require(limit == null || limit > 0) { "limit 必须大于 0" }
    }
}
