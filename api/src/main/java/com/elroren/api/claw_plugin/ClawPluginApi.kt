/*
 * Declares three suspending plugin calls, each taking a request object and returning its response
 * wrapped in a Result instead of throwing.
 */
package com.elroren.api.claw_plugin

interface ClawPluginApi {
    suspend fun getPluginSessionId(req: PluginGetPluginSessionIdRequest): Result<PluginGetPluginSessionIdResponse>
    suspend fun callMCPServerTool(req: PluginCallMCPServerToolRequest): Result<PluginCallMCPServerToolResponse>
    suspend fun callBuiltinTool(req: PluginCallBuiltinToolRequest): Result<PluginCallBuiltinToolResponse>
}
