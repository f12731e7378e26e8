package com.elroren.plugin.runtime.service

import kotlinx.serialization.json.JsonElement

/**
 * Raw plugin request proxy input.
 */
data class PluginRequestProxyInput(
    val url: String,
    val method: String,
    val headers: Map<String, String> = emptyMap(),
    val body: JsonElement? = null,
    val timeoutMillis: Long? = null,
)
