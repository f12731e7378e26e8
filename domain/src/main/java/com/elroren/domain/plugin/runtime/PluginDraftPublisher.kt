/*
 * Publishing takes two suspending steps: resolve a session from a request, then publish that
 * session; either step can return null.
 */
package com.elroren.domain.plugin.runtime

interface PluginDraftPublisher {
    suspend fun resolveSession(request: PluginDraftPublishRequest): PluginDraftPublishSession?
    suspend fun publish(session: PluginDraftPublishSession): PluginDraftPublishReceipt?
}
