/*
 * JSON-RPC error object: numeric code, message and optional structured data.
 */
package com.elroren.plugin.runtime.rpc

import kotlinx.serialization.json.JsonElement

data class PluginJsonRpcError(
    val code: Int,
    val message: String,
    val data: JsonElement? = null,
)
