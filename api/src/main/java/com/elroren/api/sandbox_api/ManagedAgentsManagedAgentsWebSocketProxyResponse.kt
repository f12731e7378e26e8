/*
 * Models a WebSocket proxy reply that has no fields, so it always serializes to an empty object.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * WebSocket 代理响应，无字段。
 */
class ManagedAgentsManagedAgentsWebSocketProxyResponse : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        // Ignores the content of the input object; only a null input produces null.
        fun fromJson(json: BamValue.ObjectValue?): ManagedAgentsManagedAgentsWebSocketProxyResponse? = json ?.let { ManagedAgentsManagedAgentsWebSocketProxyResponse() }
    }
}
