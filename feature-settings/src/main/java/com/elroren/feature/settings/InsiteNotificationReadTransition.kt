package com.elroren.feature.settings

import com.elroren.domain.notification.InsiteNotification
import com.elroren.domain.notification.InsiteNotificationPage

/**
 * 列表缓存页（可为空）和当前通知快照。
 */
internal data class InsiteNotificationReadTransition(
    val page: InsiteNotificationPage?,
    val notice: InsiteNotification,
)
