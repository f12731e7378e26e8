package com.elroren.plugin.runtime.rpc

import kotlinx.serialization.json.JsonElement

internal fun interface PluginJsonRpcHandler {
    /**
     * Params may be null, but the handler must return a non-null JSON result.
     */
    suspend fun handle(params: JsonElement?): JsonElement
}
