/*
 * One outgoing message: a role string, ordered content parts and optional JSON metadata.
 */
package com.elroren.plugin.runtime.service

import kotlinx.serialization.json.JsonElement

data class PluginMessageSendRequest(
    val role: String,
    val content: List<PluginMessageContent>,
    val metadata: JsonElement? = null,
)
