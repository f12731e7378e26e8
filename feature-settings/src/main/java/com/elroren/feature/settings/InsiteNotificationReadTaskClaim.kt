package com.elroren.feature.settings

/**
 * 把读取任务的完整身份和等待结果的 subscriber 绑定在一起。
 */
internal data class InsiteNotificationReadTaskClaim(
    val key: InsiteNotificationReadTaskKey,
    val subscriber: PendingInsiteNotificationReadSubscriber,
)
