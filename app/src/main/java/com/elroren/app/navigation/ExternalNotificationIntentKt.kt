/*
 * Turns an incoming notification intent into an in-app route string, or null when the intent
 * should not navigate.
 */
package com.elroren.app.navigation

import android.content.Intent

import com.elroren.launcher.CozeRoutes
import com.elroren.launcher.ExternalNotificationRoute
import com.elroren.launcher.parseExternalNotificationRoute

/**
 * Reads action and dataString from the Intent and hands them to the overload below, which works on
 * plain strings.
 */
internal fun Intent.externalNotificationAppRoute(): String? = externalNotificationAppRoute(action = action, dataString = dataString)

internal fun externalNotificationAppRoute(
    action: String?,
    dataString: String?,
): String? {
    // Any action other than ACTION_VIEW, including null, returns null before the data is parsed.
    if (action != Intent.ACTION_VIEW) return null

    return when (val route = parseExternalNotificationRoute(dataString)) {
        ExternalNotificationRoute.List -> "settings/insite-notification"
        is ExternalNotificationRoute.Detail -> CozeRoutes.insiteNotificationDetail(route.noticeId)
        ExternalNotificationRoute.Unsupported -> null
    }
}
