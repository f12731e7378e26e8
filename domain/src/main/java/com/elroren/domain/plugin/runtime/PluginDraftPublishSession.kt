/*
 * Identifies a publish session by plugin, conversation scope and session ids plus the account
 * generation.
 */
package com.elroren.domain.plugin.runtime

data class PluginDraftPublishSession(
    val pluginId: String,
    val conversationScopeId: String,
    val sessionId: String,
    val accountGeneration: Long,
)
