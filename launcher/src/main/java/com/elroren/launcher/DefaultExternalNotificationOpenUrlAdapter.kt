/*
 * Maps a notification's open URL, which may be null, to a route by delegating to
 * parseExternalNotificationRoute.
 */
package com.elroren.launcher

object DefaultExternalNotificationOpenUrlAdapter : ExternalNotificationOpenUrlAdapter {
    override fun routeFor(openUrl: String?): ExternalNotificationRoute =
        parseExternalNotificationRoute(openUrl)
}
