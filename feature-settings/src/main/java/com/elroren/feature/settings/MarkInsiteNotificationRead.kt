/*
 * Marks one in-site notification read by wrapping its id in a single-item list for the
 * repository's batch call.
 */
package com.elroren.feature.settings

import com.elroren.domain.notification.NotificationRepository

private suspend fun markInsiteNotificationRead(
    notificationRepository: NotificationRepository,
    noticeId: String,
): Result<Unit> = notificationRepository.markInsiteNotificationsRead(
    noticeIds = listOf(noticeId),
)
