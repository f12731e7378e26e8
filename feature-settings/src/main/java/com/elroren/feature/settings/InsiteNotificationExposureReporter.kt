/*
 * Binds one displayed notification to a no-argument exposure callback that sends a "show" tracking
 * event with the same component, title and id fields that the click callback uses.
 */
package com.elroren.feature.settings

import com.elroren.domain.notification.InsiteNotification

// 列表项曝光回调：由 exposureTracker 判定该条通知是否需要上报曝光。
internal class InsiteNotificationExposureReporter(
    private val exposureTracker: InsiteNotificationExposureTracker,
    private val displayItem: InsiteNotification,
    private val productTrackingReporter: SettingsProductTrackingReporter,
) : () -> Unit {
    override fun invoke() {
        // Unlike the click path, this code does not check the id for blankness; any filtering of
        // repeated or empty ids is left to shouldReport.
        if (exposureTracker.shouldReport(displayItem.id)) {
            productTrackingReporter.reportSafely(
                insiteNotificationTrackingEvent(
                    action = "show",
                    component = "message_list_item",
                    componentTitle = displayItem.trackingTitle(),
                    notificationId = displayItem.id,
                ),
            )
        }
    }
}
