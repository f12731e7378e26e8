/*
 * Holds the reply to the sandbox init request, a session identifier and the value in wsURL, and
 * maps it to and from a BamValue object.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ManagedAgentsManagedAgentsInitSandboxResponse(
    val sessionID: String? = null,
    val wsURL: String? = null
) : BamJsonSerializable {
    /**
     * These keys are SessionID and WsURL in PascalCase, unlike the snake_case keys of the request
     * types. fromJson reads the same spellings, so both must change together.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "SessionID" to bamValueOrNull(sessionID),
            "WsURL" to bamValueOrNull(wsURL)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ManagedAgentsManagedAgentsInitSandboxResponse? {
            if (json == null) return null
            return ManagedAgentsManagedAgentsInitSandboxResponse(
                sessionID = readString(json.fields["SessionID"]),
                wsURL = readString(json.fields["WsURL"])
            )
        }
    }
}
