/*
 * Holds the storage key, the freshness limit and a test for whether a stored route names a given
 * session.
 */
package com.elroren.launcher

internal const val HomeRouteKey = "home_initial_navigation.last_home_route"

/**
 * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
 */
internal const val HomeRouteMaxAgeMillis = 24 * 60 * 60 * 1000L

private fun String.withoutFragment(): String = substringBefore('#')

internal fun String.referencesHomeInitialSession(sessionId: String): Boolean {
    // For "chat/abc?x=1#top", cutting the fragment and query leaves ["chat", "abc"]. A leading
    // slash adds an empty first segment, so no pattern matches.
    val segments = withoutFragment().substringBefore('?').split('/')
    return when {
        segments.size == 2 && segments[0] == "chat" -> routeDecode(segments[1]) == sessionId
        segments.size == 2 && segments[0] == "project" -> routeDecode(segments[1]) == sessionId
        segments.size == 3 && segments[0] == "video" && segments[1] == "project" ->
            routeDecode(segments[2]) == sessionId
        segments.size == 4 && segments[0] == "coding" &&
            segments[1] == "project" && segments[2] == "chat" ->
            routeDecode(segments[3]) == sessionId
        else -> false
    }
}
