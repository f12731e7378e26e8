/*
 * Saves and restores the last home route for each user and organization, and stamps records with
 * an injectable clock. A read drops any record that fails HomeRouteRecord.routeFor, so a stale
 * entry is deleted the first time it is read. The Context constructor backs storage with private
 * shared preferences.
 */
package com.elroren.app.navigation

import android.content.Context
import com.elroren.launcher.normalizeConversationRouteForPersistence

internal class HomeRouteStore(
    private val storage: HomeRouteStorage,
    private val currentTimeMillis: () -> Long = System::currentTimeMillis
) {
    constructor(
        context: Context,
        currentTimeMillis: () -> Long = System::currentTimeMillis
    ) : this(
        SharedPreferencesHomeRouteStorage(
            context.applicationContext.getSharedPreferences(PreferencesName, Context.MODE_PRIVATE)
        ),
        currentTimeMillis
    )

    fun read(scope: HomeRouteScope): String? {
        val key = routeKey(scope)
        val record = storage.read(key) ?: return null
        val route = record.routeFor(scope, currentTimeMillis())
        // Removing the record here means an expired or mismatched record returns null once and is
        // gone on later reads.
        if (route == null) storage.remove(key)
        return route
    }

    fun write(scope: HomeRouteScope, route: String) {
        val normalizedRoute = normalizeConversationRouteForPersistence(route) ?: return
        // A blank user id is never saved, but a blank organization id is allowed.
        if (scope.userId.isBlank()) return
        storage.write(
            routeKey(scope),
            HomeRouteRecord(normalizedRoute, scope.userId, scope.organizationId, currentTimeMillis())
        )
    }

    fun clearIfProject(scope: HomeRouteScope, projectId: String) {
        if (projectId.isBlank()) return
        val key = routeKey(scope)
        val stored = storage.read(key) ?: return
        // This compares the decoded id of the raw stored route and ignores age. So a chat route
        // whose id equals projectId is removed too.
        if (
            stored.userId == scope.userId &&
            stored.organizationId == scope.organizationId &&
            stored.route.homeSessionId() == projectId
        ) {
            storage.remove(key)
        }
    }

    // The user id length prefix keeps keys unambiguous when ids contain ':'.
    private fun routeKey(scope: HomeRouteScope): String =
        "$RouteKey:${scope.userId.length}:${scope.userId}:${scope.organizationId}"

    private companion object {
        const val PreferencesName = "home_initial_navigation"
        const val RouteKey = "last_home_route"
    }
}
