/*
 * A JSON-RPC request id is either a string or a whole number.
 */
package com.elroren.plugin.runtime.rpc

internal sealed interface PluginJsonRpcId {
    data class StringId(val value: String) : PluginJsonRpcId
    data class NumberId(val value: Long) : PluginJsonRpcId
}
