/*
 * Names a tool to call and carries its arguments as one JSON object.
 */
package com.elroren.plugin.runtime.service

import kotlinx.serialization.json.JsonObject

data class PluginToolCallRequest(
    val name: String,
    val arguments: JsonObject,
)
