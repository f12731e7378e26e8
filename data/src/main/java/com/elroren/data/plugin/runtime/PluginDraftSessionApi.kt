package com.elroren.data.plugin.runtime

import com.elroren.api.claw_plugin.PluginGetPluginSessionIdRequest
import com.elroren.api.claw_plugin.PluginGetPluginSessionIdResponse

/**
 * Requests the session id of a Plugin draft.
 */
interface PluginDraftSessionApi {
    /**
     * Callers get a Result and must check it before using the response.
     */
    suspend fun get(request: PluginGetPluginSessionIdRequest): Result<PluginGetPluginSessionIdResponse>
}
