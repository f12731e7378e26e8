/*
 * Represents a local JSON-RPC failure as an exception with codes and optional JSON payloads.
 */
package com.elroren.plugin.runtime.rpc

import kotlinx.serialization.json.JsonElement

internal class PluginJsonRpcFault(
    val rpcCode: Int,
    val stableCode: String,
    override val message: String,
    val details: JsonElement? = null,
    val errorData: JsonElement? = null,
) : Exception(message) {
    init {
        // Construction throws IllegalArgumentException for any stable code the check rejects.
        require(stableCode.isSafeStableCode()) { "Invalid Plugin JSON-RPC stable code" }
    }
}
