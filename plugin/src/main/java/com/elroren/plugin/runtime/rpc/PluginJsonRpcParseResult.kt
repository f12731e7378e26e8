package com.elroren.plugin.runtime.rpc

internal sealed interface PluginJsonRpcParseResult {
    internal data class Accepted(val message: PluginJsonRpcMessage) : PluginJsonRpcParseResult
    /**
     * A rejection may carry the request id or null.
     */
    internal data class Rejected(
        val category: String,
        val id: PluginJsonRpcId?,
        val policyViolation: Boolean,
    ) : PluginJsonRpcParseResult
}
