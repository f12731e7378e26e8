/*
 * One page of execution records, with an optional cursor for fetching the next.
 */
package com.elroren.domain.schedule

data class ScheduleExecutionPage(
    val records: List<ScheduleExecutionRecord>,
    val totalCount: String,
    val nextCursor: String? = null,
) {
    init {
        // Any totalCount that does not parse as a Long is rejected, e.g. "12" passes and "1.5"
        // throws IllegalArgumentException.
        require(totalCount.toLongOrNull() != null) { "totalCount 必须是 Int64 字符串" }
    }
}
