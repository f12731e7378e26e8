/*
 * Route persistence that stores nothing: read always returns null, while write and
 * invalidateSession do nothing.
 */
package com.elroren.launcher

object NoopConversationRoutePersistence : ConversationRoutePersistence {
    override fun read(userId: String, organizationId: String): String? = null

    override fun write(userId: String, organizationId: String, route: String) = Unit

    override fun invalidateSession(
        userId: String,
        organizationId: String,
        sessionId: String,
    ) = Unit
}
