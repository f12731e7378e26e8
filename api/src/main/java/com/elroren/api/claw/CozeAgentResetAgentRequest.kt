/*
 * Converts a request made of an agent id and a reason to and from a JSON object keyed agent_id and
 * reason. toJson writes the same key names that fromJson reads, so a value round-trips.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeAgentResetAgentRequest(
    val agentId: String? = null,
    val reason: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_id" to bamValueOrNull(agentId),
        "reason" to bamValueOrNull(reason),
    )

    companion object {
        // A null object yields null, so callers must handle a missing request.
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentResetAgentRequest? = json?.let {
            CozeAgentResetAgentRequest(
                agentId = readString(it.fields["agent_id"]),
                reason = readString(it.fields["reason"]),
            )
        }
    }
}
