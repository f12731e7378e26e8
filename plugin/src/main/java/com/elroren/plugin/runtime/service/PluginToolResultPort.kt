/*
 * Interface with suspending calls that update a JSON tool result and release the port.
 */
package com.elroren.plugin.runtime.service

import kotlinx.serialization.json.JsonObject

interface PluginToolResultPort {
    suspend fun update(toolResult: JsonObject)

    suspend fun release()
}
