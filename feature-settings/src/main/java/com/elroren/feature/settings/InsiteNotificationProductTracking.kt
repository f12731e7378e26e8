/*
 * Builds click-tracking events for in-site notifications, picks display titles for filters and
 * notifications, and decides whether a notification item is at least half inside the viewport.
 */
package com.elroren.feature.settings

import com.elroren.domain.notification.InsiteNotification
import com.elroren.domain.notification.InsiteNotificationFilter

internal fun insiteNotificationTrackingEvent(
    action: String,
    component: String,
    componentTitle: String? = null,
    notificationId: String? = null,
): SettingsRootClickEvent {
    return SettingsRootClickEvent(
        eventName = "space_insite_notification",
        properties = buildMap {
            put("action", action)
            put("component", component)
            // A null or blank title or id is left out of the map rather than sent empty.
            componentTitle?.takeIf { it.isNotBlank() }?.let { put("component_title", it) }
            notificationId?.takeIf { it.isNotBlank() }?.let { put("notification_id", it) }
        },
    )
}

internal fun InsiteNotificationFilter.trackingTitle(): String = when (this) {
    InsiteNotificationFilter.All -> "全部"
    InsiteNotificationFilter.Unread -> "未读"
}

/**
 * Uses the trimmed first line of content; if that is blank, it falls back to senderName, then to
 * id.
 */
internal fun InsiteNotification.trackingTitle(): String {
    return content
        .lineSequence()
        .firstOrNull()
        ?.trim()
        .orEmpty()
        .ifBlank { senderName.ifBlank { id } }
}

internal fun isInsiteNotificationAtLeastHalfVisible(
    itemTop: Float,
    itemBottom: Float,
    viewportHeight: Float,
): Boolean {
    val itemHeight = (itemBottom - itemTop).coerceAtLeast(0f)
    if (itemHeight <= 0f || viewportHeight <= 0f) return false

    // Clips the item to 0..viewportHeight. For example, top -30, bottom 70 and viewport 500 give
    // 70 visible of 100, so the result is true.
    val visibleHeight = (minOf(itemBottom, viewportHeight) - maxOf(itemTop, 0f)).coerceAtLeast(0f)
    return visibleHeight >= itemHeight * 0.5f
}
