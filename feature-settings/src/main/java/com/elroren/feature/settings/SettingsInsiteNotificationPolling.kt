package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.elroren.domain.notification.NotificationRepository
import kotlinx.coroutines.delay

/** How often the unread count is refreshed while the settings page may poll. */
internal const val SETTINGS_INSITE_NOTIFICATION_POLL_INTERVAL_MILLIS = 30_000L

/**
 * Refreshes the unread notice count at once and then at every interval, while
 * shouldPollSettingsInsiteNotifications allows it; the repository publishes the count. Leaving
 * that state stops the polling, and a failed refresh only waits for the next round.
 */
@Composable
internal fun SettingsInsiteNotificationPollingEffect(
    notificationRepository: NotificationRepository,
    appRecoveryState: SettingsRecoveryState,
    pageActive: Boolean,
    showEntry: Boolean,
) {
    val polling = shouldPollSettingsInsiteNotifications(pageActive, appRecoveryState, showEntry)
    LaunchedEffect(notificationRepository, polling) {
        if (!polling) return@LaunchedEffect
        while (true) {
            notificationRepository.getInsiteNotificationUnreadCount()
            delay(SETTINGS_INSITE_NOTIFICATION_POLL_INTERVAL_MILLIS)
        }
    }
}
