/*
 * Notification destinations: the notice list, a single notice by id, or unsupported.
 */
package com.elroren.launcher

sealed interface ExternalNotificationRoute {
    data object List : ExternalNotificationRoute

    data class Detail(val noticeId: String) : ExternalNotificationRoute

    data object Unsupported : ExternalNotificationRoute
}
