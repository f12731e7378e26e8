package com.elroren.launcher

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Drive host for plugin panels when no workspace is bound. A missing workspace
 * is reported as a typed capability/configuration failure.
 */
object CozeUnavailablePluginPanelDriveHost : CozePluginPanelDriveHost {
    override val capabilities: Set<String> = setOf("getCapabilities")

    /**
     * Only the capabilities method succeeds, and it reports the panel as unavailable.
     */
    override suspend fun invoke(method: String, params: JsonObject): JsonObject =
        if (method == "coze/drive/get-capabilities") {
            buildJsonObject {
                put("available", false)
                put("reason", "workspace_not_bound")
            }
        } else {
            // Every other method fails with a typed fault that uses the same reason code.
            throw PluginDriveFault(
                kind = "workspace_not_bound",
                message = "Drive workspace is not bound",
            )
        }
}
