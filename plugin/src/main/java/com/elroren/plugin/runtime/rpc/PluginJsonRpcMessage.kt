/*
 * Models the three JSON-RPC message shapes: requests, successful results and error replies, with
 * each reply carrying an id.
 */
package com.elroren.plugin.runtime.rpc

import kotlinx.serialization.json.JsonElement

internal sealed interface PluginJsonRpcMessage {
    data class Request(
        val id: PluginJsonRpcId?,
        val method: String,
        val params: JsonElement?,
    ) : PluginJsonRpcMessage {
        /**
         * A request without an id is a notification.
         */
        val isNotification: Boolean
            get() = id == null
    }

    data class Success(
        val id: PluginJsonRpcId,
        val result: JsonElement,
    ) : PluginJsonRpcMessage

    data class Failure(
        val id: PluginJsonRpcId,
        val error: PluginJsonRpcError,
    ) : PluginJsonRpcMessage
}
