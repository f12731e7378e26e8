/*
 * Declares a suspending remote call that sends a PluginCallMCPServerToolRequest and wraps the
 * outcome in a Result whose success value may be null.
 */
package com.elroren.data.plugin.runtime

import com.elroren.api.claw_plugin.PluginCallMCPServerToolRequest
import com.elroren.api.claw_plugin.PluginCallMCPServerToolResponse

/*========================================================
 * 描述: MCP Draft Tool 远程接口
========================================================*/

interface PluginDraftToolApi {
    suspend fun call(
        request: PluginCallMCPServerToolRequest,
    ): Result<PluginCallMCPServerToolResponse?>
}
