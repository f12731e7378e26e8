/*
 * Chooses where the home screen opens at startup and pulls the conversation id out of a route. The
 * order is fixed: an external query goes first, then an external launch, then a restored route
 * that normalizes, then the main session, then home.
 */
package com.elroren.app.navigation

import com.elroren.launcher.normalizeConversationRouteForPersistence
import java.net.URLDecoder

internal const val HomeMainSessionTimeoutMillis = 3_000L
internal const val HomeRouteMaxAgeMillis = 24L * 60L * 60L * 1000L

internal fun resolveHomeInitialTarget(
    hasExternalLaunch: Boolean,
    externalQuery: String?,
    restoredRoute: String?,
    mainSessionId: String?
): HomeInitialTarget {
    externalQuery?.let {
        // A query never falls through to the later checks. So a query with a blank or null session
        // id yields StayHome, even when hasExternalLaunch is true.
        return mainSessionId
            ?.takeIf(String::isNotBlank)
            ?.let { sessionId -> HomeInitialTarget.MainSession(sessionId, it) }
            ?: HomeInitialTarget.StayHome
    }
    if (hasExternalLaunch) return HomeInitialTarget.ExternalLaunch
    restoredRoute?.let(::normalizeConversationRouteForPersistence)?.let {
        return HomeInitialTarget.Navigate(it)
    }
    mainSessionId?.takeIf(String::isNotBlank)?.let {
        return HomeInitialTarget.MainSession(it)
    }
    return HomeInitialTarget.StayHome
}

// Extracts the URL-decoded chat/project id from a known conversation route, or null.
internal fun String.homeSessionId(): String? {
    val segments = substringBefore('?').split('/')
    val encodedId = when {
        segments.size == 2 && segments[0] == "chat" -> segments[1]
        segments.size == 2 && segments[0] == "project" -> segments[1]
        segments.size == 3 && segments[0] == "video" && segments[1] == "project" -> segments[2]
        segments.size == 4 && segments[0] == "coding" && segments[1] == "project" && segments[2] == "chat" -> segments[3]
        else -> return null
    }
    // Example: "video/project/a%20b?x=1" loses its query, splits into three segments and decodes
    // to "a b". A malformed escape makes decode throw, which becomes null.
    return runCatching { URLDecoder.decode(encodedId, "UTF-8") }.getOrNull()
}
