/*
 * Defines a suspending contract that sends one builtin-tool request and returns the response
 * wrapped in Result.
 */
package com.elroren.launcher

import com.elroren.api.claw_plugin.PluginCallBuiltinToolRequest
import com.elroren.api.claw_plugin.PluginCallBuiltinToolResponse

interface ProductionPluginBuiltinToolApi {
    /**
     * Call from a coroutine, and check the Result for failure before reading the response.
     */
    suspend fun call(request: PluginCallBuiltinToolRequest): Result<PluginCallBuiltinToolResponse>
}
