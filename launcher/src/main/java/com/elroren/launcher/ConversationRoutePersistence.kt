/*
 * Reads and writes a stored route for each user and organization pair, and can invalidate a given
 * session for that pair.
 */
package com.elroren.launcher

interface ConversationRoutePersistence {
    fun read(userId: String, organizationId: String): String?

    fun write(userId: String, organizationId: String, route: String)

    fun invalidateSession(userId: String, organizationId: String, sessionId: String)
}
