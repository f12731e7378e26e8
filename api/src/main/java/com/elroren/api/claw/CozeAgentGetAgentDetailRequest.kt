/*
 * Carries the agent id for a detail request under a single snake_case key, so fromJson reads what
 * toJson writes.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeAgentGetAgentDetailRequest(
    val agentId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_id" to bamValueOrNull(agentId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentGetAgentDetailRequest? = json?.let {
            CozeAgentGetAgentDetailRequest(
                agentId = readString(it.fields["agent_id"]),
            )
        }
    }
}
