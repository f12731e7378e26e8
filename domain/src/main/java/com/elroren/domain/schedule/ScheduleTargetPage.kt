/*
 * Holds one page of targets; construction throws IllegalArgumentException on a blank offset, or on
 * a null offset when hasMore is true.
 */
package com.elroren.domain.schedule

// 定时任务待选目标分页结果
data class ScheduleTargetPage<T>(
    val items: List<T>,
    val hasMore: Boolean,
    // 下一页偏移量；hasMore=true 时不能为空
    val nextOffset: String? = null,
) {
    init {
        require(nextOffset == null || nextOffset.isNotBlank()) {
            "nextOffset 不能为空字符串"
        }
        require(!hasMore || nextOffset != null) {
            "存在更多目标时必须返回 nextOffset"
        }
    }
}
