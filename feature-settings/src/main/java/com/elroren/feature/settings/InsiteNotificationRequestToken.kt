/*
 * Created only inside this module; equality of all four fields decides whether a load-more token
 * is current.
 */
package com.elroren.feature.settings

import com.elroren.domain.notification.InsiteNotificationFilter

data class InsiteNotificationRequestToken internal constructor(
    val filter: InsiteNotificationFilter,
    val cursor: String,
    val generation: Long,
    val kind: InsiteNotificationRequestKind,
)
