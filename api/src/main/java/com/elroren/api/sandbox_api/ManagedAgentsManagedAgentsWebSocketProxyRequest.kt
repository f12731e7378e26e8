/*
 * Carries a WebSocket proxy request for a session and converts it to and from a BamValue object.
 * The four properties are written and read under matching snake_case keys. sandboxProviderType is
 * read and written as a Double, not as a string.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * WebSocket 代理请求。
 */
data class ManagedAgentsManagedAgentsWebSocketProxyRequest(
    val sessionId: String? = null,
    val suffix: String? = null,
    val sandboxProviderType: Double? = null,
    val providerKey: String? = null,
) : BamJsonSerializable {
    /**
     * Keys here must match the ones fromJson reads, or a round trip drops the renamed field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_id" to bamValueOrNull(sessionId),
        "suffix" to bamValueOrNull(suffix),
        "sandbox_provider_type" to bamValueOrNull(sandboxProviderType),
        "provider_key" to bamValueOrNull(providerKey),
    )

    companion object {
        // A null input gives null; otherwise a request is always built from whatever keys are
        // present.
        fun fromJson(json: BamValue.ObjectValue?): ManagedAgentsManagedAgentsWebSocketProxyRequest? = json ?.let { ManagedAgentsManagedAgentsWebSocketProxyRequest(
            sessionId = readString(json.fields["session_id"]),
            suffix = readString(json.fields["suffix"]),
            sandboxProviderType = readDouble(json.fields["sandbox_provider_type"]),
            providerKey = readString(json.fields["provider_key"]),
        ) }
    }
}
