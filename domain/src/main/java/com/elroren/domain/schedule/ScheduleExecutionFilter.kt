/*
 * Execution query parameters, checked when the object is built.
 */
package com.elroren.domain.schedule

data class ScheduleExecutionFilter(
    val commandTarget: ScheduleCommandTarget,
    val startDate: ScheduleDate? = null,
    val endDate: ScheduleDate? = null,
    val timezone: String,
    val cursor: String? = null,
    val limit: Int? = null,
) {
    /**
     * require throws IllegalArgumentException for a blank timezone such as "  " or for a limit of
     * 0 or below; a null limit passes.
     */
    init {
        require(timezone.isNotBlank()) { "timezone 不能为空" }
        require(limit == null || limit > 0) { "limit 必须大于 0" }
    }
}
