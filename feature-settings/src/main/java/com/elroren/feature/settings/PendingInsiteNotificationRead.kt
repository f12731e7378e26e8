/*
 * Pairs an in-site notification still to be marked read with its subscribers, keyed by Long.
 */
package com.elroren.feature.settings

import com.elroren.domain.notification.InsiteNotification

internal data class PendingInsiteNotificationRead(
    val notice: InsiteNotification,
    val subscribers: Map<Long, PendingInsiteNotificationReadSubscriber>,
)
