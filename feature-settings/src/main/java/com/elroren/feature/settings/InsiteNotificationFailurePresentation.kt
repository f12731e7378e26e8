/*
 * Page to show after a failure, possibly null, plus toast text.
 */
package com.elroren.feature.settings

import com.elroren.domain.notification.InsiteNotificationPage

internal data class InsiteNotificationFailurePresentation(
    val page: InsiteNotificationPage?,
    val toastMessage: String,
)
