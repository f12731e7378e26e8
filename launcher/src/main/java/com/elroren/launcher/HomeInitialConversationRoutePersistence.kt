/*
 * Remembers the last conversation route for each user and organization pair, so it can be restored
 * later. write normalizes the route and stores it in a HomeInitialRouteRecord, encoded through
 * HomeInitialRouteStorage and stamped by the injected clock. read decodes that record and returns
 * the route only if the owner fields match and it is under 24 hours old, deleting the entry
 * otherwise. invalidateSession deletes the entry once its route points at a closed session.
 */
package com.elroren.launcher

class HomeInitialConversationRoutePersistence(
    private val storage: HomeInitialRouteStorage,
    private val currentTimeMillis: () -> Long,
) : ConversationRoutePersistence {

    override fun read(userId: String, organizationId: String): String? {
        val key = routeKey(userId, organizationId)
        val encoded = storage.read(key) ?: return null
        val record = HomeInitialRouteRecord.decode(encoded) ?: return null
        // A clock moved backwards gives a negative age, which the range below treats as stale, as
        // it does an age of exactly 86,400,000.
        val age = currentTimeMillis() - record.timestampMillis
        val isFresh = record.userId == userId &&
            record.organizationId == organizationId &&
            age in 0 until HomeRouteMaxAgeMillis
        val normalizedRoute = normalizeConversationRouteForPersistence(record.route)
        // A stale record, or a route that normalizes to null, is removed here, so the next read
        // returns null at once.
        return normalizedRoute.takeIf { isFresh }.also {
            if (it == null) storage.remove(key)
        }
    }

    override fun write(userId: String, organizationId: String, route: String) {
        val normalizedRoute = normalizeConversationRouteForPersistence(route) ?: return
        // Blank user ids are never stored; this check runs after normalization, so an invalid
        // route also stores nothing.
        if (userId.isBlank()) return
        storage.write(
            routeKey(userId, organizationId),
            HomeInitialRouteRecord(
                route = normalizedRoute,
                userId = userId,
                organizationId = organizationId,
                timestampMillis = currentTimeMillis(),
            ).encode(),
        )
    }

    override fun invalidateSession(userId: String, organizationId: String, sessionId: String) {
        if (userId.isBlank() || sessionId.isBlank()) return
        val key = routeKey(userId, organizationId)
        val encoded = storage.read(key) ?: return
        val record = HomeInitialRouteRecord.decode(encoded) ?: return
        if (
            record.userId == userId &&
            record.organizationId == organizationId &&
            record.route.referencesHomeInitialSession(sessionId)
        ) {
            storage.remove(key)
        }
    }

    /**
     * Putting the userId length in the key keeps pairs with colons apart, so user "a:b" with org
     * "c" and user "a" with org "b:c" get different keys.
     */
    private fun routeKey(userId: String, organizationId: String): String =
        "$HomeRouteKey:${userId.length}:$userId:$organizationId"
}
