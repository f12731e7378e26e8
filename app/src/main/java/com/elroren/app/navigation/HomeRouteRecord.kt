/*
 * Holds a persisted home route tagged with its owner and save time, and stores it as a JSON object
 * with four fields.
 */
package com.elroren.app.navigation

import com.elroren.launcher.normalizeConversationRouteForPersistence
import org.json.JSONObject

internal data class HomeRouteRecord(
    val route: String,
    val userId: String,
    val organizationId: String,
    val timestampMillis: Long
) {
    fun routeFor(scope: HomeRouteScope, nowMillis: Long): String? {
        val normalizedRoute = normalizeConversationRouteForPersistence(route) ?: return null
        // HomeRouteMaxAgeMillis is 86,400,000 ms. These are rejected: an age of exactly that, a
        // negative age from a timestamp after now, a different user or organization, and a route
        // that no longer normalizes.
        val age = nowMillis - timestampMillis
        return normalizedRoute.takeIf {
            userId == scope.userId &&
                organizationId == scope.organizationId &&
                age in 0 until HomeRouteMaxAgeMillis
        }
    }

    fun encode(): String = JSONObject()
        .put("route", route)
        .put("userId", userId)
        .put("organizationId", organizationId)
        .put("timestampMillis", timestampMillis)
        .toString()

    companion object {
        // Malformed JSON, a missing key or a non-numeric timestamp throws inside runCatching and
        // yields null.
        fun decode(value: String): HomeRouteRecord? = runCatching {
            val json = JSONObject(value)
            HomeRouteRecord(
                route = json.getString("route"),
                userId = json.getString("userId"),
                organizationId = json.getString("organizationId"),
                timestampMillis = json.getLong("timestampMillis")
            )
        }.getOrNull()
    }
}
