/*
 * Maps a request carrying an agent id and a reason to and from a JSON object keyed agent_id and
 * reason. Both directions use the same two keys, so fromJson can read back what toJson wrote.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeAgentReconnectAgentRequest(
    val agentId: String? = null,
    val reason: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_id" to bamValueOrNull(agentId),
        "reason" to bamValueOrNull(reason),
    )

    companion object {
        // A null argument returns null, not a request with empty fields.
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentReconnectAgentRequest? = json?.let {
            CozeAgentReconnectAgentRequest(
                agentId = readString(it.fields["agent_id"]),
                reason = readString(it.fields["reason"]),
            )
        }
    }
}
