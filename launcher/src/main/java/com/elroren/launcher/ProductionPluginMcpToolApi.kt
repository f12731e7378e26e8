/*
 * Suspending call to an MCP server tool whose failure comes back in the Result rather than being
 * thrown.
 */
package com.elroren.launcher

import com.elroren.api.claw_plugin.PluginCallMCPServerToolRequest
import com.elroren.api.claw_plugin.PluginCallMCPServerToolResponse

internal interface ProductionPluginMcpToolApi {
    suspend fun call(
        request: PluginCallMCPServerToolRequest
    ): Result<PluginCallMCPServerToolResponse>
}
