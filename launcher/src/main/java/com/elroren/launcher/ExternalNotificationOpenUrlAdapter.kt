/*
 * Converts a notification's open URL, possibly null, into a notification route.
 */
package com.elroren.launcher

interface ExternalNotificationOpenUrlAdapter {
    fun routeFor(openUrl: String?): ExternalNotificationRoute
}
