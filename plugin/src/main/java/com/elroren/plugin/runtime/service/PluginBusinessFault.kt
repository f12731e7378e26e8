/*
 * Exception carrying a business fault kind, code, message and optional JSON payload.
 */
package com.elroren.plugin.runtime.service

import kotlinx.serialization.json.JsonElement

class PluginBusinessFault(
    val kind: PluginBusinessFaultKind,
    val businessCode: String,
    override val message: String,
    val data: JsonElement? = null,
) : Exception(message) {
    /**
     * Construction throws IllegalArgumentException when the code or message is blank.
     */
    init {
        require(businessCode.isNotBlank()) { "Plugin Business error code must not be blank" }
        require(message.isNotBlank()) { "Plugin Business error message must not be blank" }
    }
}
