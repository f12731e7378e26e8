/*
 * Converts a request holding an agent id and a reason to and from a JSON object with the keys
 * agent_id and reason. toJson and fromJson share these key names, so a written value reads back
 * the same.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeAgentRepairAgentRequest(
    val agentId: String? = null,
    val reason: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_id" to bamValueOrNull(agentId),
        "reason" to bamValueOrNull(reason),
    )

    companion object {
        // When the argument is null, the result is null and no request is built.
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentRepairAgentRequest? = json?.let {
            CozeAgentRepairAgentRequest(
                agentId = readString(it.fields["agent_id"]),
                reason = readString(it.fields["reason"]),
            )
        }
    }
}
