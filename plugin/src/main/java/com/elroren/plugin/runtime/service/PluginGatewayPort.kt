package com.elroren.plugin.runtime.service

import kotlinx.serialization.json.JsonObject

/** Sends tool and resource requests to the Gateway. */
interface PluginGatewayPort {
    /** Capabilities supported by this port. */
    val capabilities: Set<PluginGatewayCapability>

    @Throws(PluginGatewayFault::class)
    suspend fun callTool(request: PluginToolCallRequest): JsonObject

    @Throws(PluginGatewayFault::class)
    suspend fun listResources(cursor: String?): JsonObject

    @Throws(PluginGatewayFault::class)
    suspend fun readResource(uri: String): JsonObject

    /** Releases this port's requests. */
    suspend fun release()
}
