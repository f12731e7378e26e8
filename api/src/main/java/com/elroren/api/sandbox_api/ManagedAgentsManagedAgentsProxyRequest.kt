/*
 * Describes a proxied call for a session, made of the session id plus a suffix string, serialized
 * under the keys session_id and suffix.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ManagedAgentsManagedAgentsProxyRequest(
    val sessionId: String? = null,
    val suffix: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "session_id" to bamValueOrNull(sessionId),
            "suffix" to bamValueOrNull(suffix)
        )
    }

    companion object {
        /**
         * Returns null for a null input; otherwise both fields are read from the same keys that
         * toJson writes.
         */
        fun fromJson(json: BamValue.ObjectValue?): ManagedAgentsManagedAgentsProxyRequest? {
            if (json == null) return null
            return ManagedAgentsManagedAgentsProxyRequest(
                sessionId = readString(json.fields["session_id"]),
                suffix = readString(json.fields["suffix"])
            )
        }
    }
}
