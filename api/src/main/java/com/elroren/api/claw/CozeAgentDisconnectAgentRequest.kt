/*
 * Describes a disconnect-agent request with the target agent id, a free-text reason and a force
 * flag. Each field is optional, defaults to null and is serialized under its snake_case key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class CozeAgentDisconnectAgentRequest(
    val agentId: String? = null,
    val reason: String? = null,
    val force: Boolean? = null,
) : BamJsonSerializable {
    /**
     * toJson and fromJson use the same three keys. Renaming a key on only one side would drop that
     * field on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "agent_id" to bamValueOrNull(agentId),
            "reason" to bamValueOrNull(reason),
            "force" to bamValueOrNull(force),
        )

    companion object {
        fun fromJson(value: BamValue.ObjectValue?): CozeAgentDisconnectAgentRequest? {
            value ?: return null
            return CozeAgentDisconnectAgentRequest(
                agentId = readString(value.fields["agent_id"]),
                reason = readString(value.fields["reason"]),
                force = readBoolean(value.fields["force"]),
            )
        }
    }
}
