package com.elroren.feature.settings

/**
 * 读取任务的完整身份：generation、任务 id、详情 id 和通知 id。
 */
internal data class InsiteNotificationReadTaskKey(
    val generation: Long,
    val taskId: Long,
    val detailId: Long,
    val noticeId: String,
)
