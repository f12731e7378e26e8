/*
 * Holds a proxied reply's status code, headers and JSON data.
 */
package com.elroren.plugin.runtime.service

import kotlinx.serialization.json.JsonElement

public data class PluginRequestProxyResponse(
    val status: Int,
    val headers: Map<String, String>,
    val data: JsonElement,
)
