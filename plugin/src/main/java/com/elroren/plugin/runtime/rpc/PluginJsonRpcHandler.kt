package com.elroren.plugin.runtime.rpc

import kotlinx.serialization.json.JsonElement

fun interface PluginJsonRpcHandler {
    /**
     * The dispatcher hands absent params over as an empty object; the handler must return a
     * non-null JSON result.
     */
    suspend fun handle(params: JsonElement): JsonElement
}
