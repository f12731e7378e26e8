package com.elroren.domain.process

/** 已结束任务的一页；hasMore 表示是否还有更多。 */
data class ProcessTaskPage(
    val tasks: List<BackgroundProcessTask>,
    val nextCursor: String?,
    val hasMore: Boolean,
)
