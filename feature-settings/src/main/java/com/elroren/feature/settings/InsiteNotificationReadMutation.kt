package com.elroren.feature.settings

import com.elroren.domain.notification.InsiteNotification

/**
 * 站内信已读请求的状态：对应的通知、是否已发出请求以及失败原因。
 */
internal data class InsiteNotificationReadMutation(
    val notice: InsiteNotification,
    val requested: Boolean,
    val error: Throwable? = null,
)
