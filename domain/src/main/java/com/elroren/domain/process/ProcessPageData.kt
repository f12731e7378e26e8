package com.elroren.domain.process

/**
 * Container for the processes page data, separating running processes from completed ones
 */
data class ProcessPageData(
    val running: List<BackgroundProcessTask>,
    val completed: List<BackgroundProcessTask>,
    val completedCursor: String?,
    val completedHasMore: Boolean,
)
