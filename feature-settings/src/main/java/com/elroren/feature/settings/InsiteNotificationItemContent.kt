/*
 * Renders one notification row of a lazy list. It takes the element at index and, once the detail
 * cache reports ready, swaps in the cached version. It then builds remembered exposure and click
 * callbacks and hands all three to NotificationCard. Because the row reads
 * notificationCacheReadyState.value, it recomposes when readiness flips.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.elroren.domain.notification.InsiteNotification

@Composable
internal fun LazyItemScope.InsiteNotificationItemContent(
    items: List<Any?>,
    notificationCacheOwner: InsiteNotificationDetailCacheOwner,
    exposureTracker: InsiteNotificationExposureTracker,
    productTrackingReporter: SettingsProductTrackingReporter,
    onOpenDetail: (String) -> Unit,
    notificationCacheReadyState: MutableState<Boolean>,
    index: Int,
) {
    run {
        // A null or non-InsiteNotification element throws ClassCastException, and an index outside
        // items throws IndexOutOfBoundsException.
        val rawNotification = items[index] as InsiteNotification
        // Once the detail cache is ready, show the cached version of the notification.
        val notification =
            if (notificationCacheReadyState.value) {
                insiteNotificationDetailCache.resolve(notificationCacheOwner, rawNotification)
            } else {
                rawNotification
            }
        val onExposed =
            remember(exposureTracker, notification, productTrackingReporter) {
                insiteNotificationExposureCallback(
                    exposureTracker = exposureTracker,
                    notification = notification,
                    productTrackingReporter = productTrackingReporter,
                )
            }
        val onClick =
            remember(notification, productTrackingReporter, onOpenDetail) {
                insiteNotificationOpenDetailCallback(
                    notification = notification,
                    productTrackingReporter = productTrackingReporter,
                    onOpenDetail = onOpenDetail,
                )
            }
        NotificationCard(
            notification = notification,
            onExposed = onExposed,
            onClick = onClick,
        )
    }
}
