/*
 * Binds one displayed notification to a no-argument click callback that first sends a "click"
 * tracking event for the message list item and then navigates, both keyed by the notification id.
 */
package com.elroren.feature.settings

import com.elroren.domain.notification.InsiteNotification

// 列表项点击回调：id 非空时先上报点击，再打开详情。
internal class InsiteNotificationClickReporter(
    private val displayItem: InsiteNotification,
    private val productTrackingReporter: SettingsProductTrackingReporter,
    private val onOpenDetail: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // An id that contains only whitespace also counts as blank, so such an item neither
        // reports nor opens.
        if (displayItem.id.isNotBlank()) {
            productTrackingReporter.reportSafely(
                insiteNotificationTrackingEvent(
                    action = "click",
                    component = "message_list_item",
                    componentTitle = displayItem.trackingTitle(),
                    notificationId = displayItem.id,
                ),
            )
            // Navigation starts only after the report call returns.
            onOpenDetail(displayItem.id)
        }
    }
}
