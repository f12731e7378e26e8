/*
 * Holds a possibly absent notification page plus loading and request flags.
 */
package com.elroren.feature.settings

import com.elroren.domain.notification.InsiteNotificationPage

data class NotificationFirstPageLoadPlan(
    val page: InsiteNotificationPage?,
    val showLoading: Boolean,
    val shouldRequest: Boolean,
)
