/*
 * A parse outcome is either the accepted message or a rejection with category, optional id and
 * policy flag.
 */
package com.elroren.plugin.runtime.rpc

internal sealed interface PluginJsonRpcParseResult {
    data class Accepted(val message: PluginJsonRpcMessage) : PluginJsonRpcParseResult
    data class Rejected(
        val category: String,
        val id: PluginJsonRpcId?,
        val policyViolation: Boolean,
    ) : PluginJsonRpcParseResult
}
