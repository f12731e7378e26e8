/*
 * Suspending fetch of a plugin session id whose errors are carried in the returned Result instead
 * of thrown.
 */
package com.elroren.launcher

import com.elroren.api.claw_plugin.PluginGetPluginSessionIdRequest
import com.elroren.api.claw_plugin.PluginGetPluginSessionIdResponse

internal interface ProductionPluginSessionIdApi {
    suspend fun get(
        request: PluginGetPluginSessionIdRequest
    ): Result<PluginGetPluginSessionIdResponse>
}
