/*
 * Adapts HomeRouteStore to ConversationRoutePersistence. Every read, write and invalidation is
 * keyed by a HomeRouteScope built from the user id and organization id.
 */
package com.elroren.app.navigation

import com.elroren.launcher.ConversationRoutePersistence

internal class AndroidConversationRoutePersistence(
    private val store: HomeRouteStore,
) : ConversationRoutePersistence {
    /**
     * The scope is rebuilt from both ids on every call, so read, write and invalidateSession only
     * reach the same scope when they are given the same pair.
     */
    override fun read(
        userId: String,
        organizationId: String,
    ): String? = store.read(HomeRouteScope(userId = userId, organizationId = organizationId))

    override fun write(
        userId: String,
        organizationId: String,
        route: String,
    ) = store.write(HomeRouteScope(userId = userId, organizationId = organizationId), route)

    /**
     * The sessionId is handed to clearIfProject as the project id to match within that scope.
     */
    override fun invalidateSession(
        userId: String,
        organizationId: String,
        sessionId: String,
    ) = store.clearIfProject(HomeRouteScope(userId = userId, organizationId = organizationId), projectId = sessionId)
}
