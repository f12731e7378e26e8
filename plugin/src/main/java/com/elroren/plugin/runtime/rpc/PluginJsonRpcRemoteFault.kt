/*
 * Unlike PluginJsonRpcFault, this exception's stable code may be null and is never validated.
 */
package com.elroren.plugin.runtime.rpc

import kotlinx.serialization.json.JsonElement

internal class PluginJsonRpcRemoteFault(
    val rpcCode: Int,
    val stableCode: String?,
    override val message: String,
    val details: JsonElement? = null,
) : Exception(message)
