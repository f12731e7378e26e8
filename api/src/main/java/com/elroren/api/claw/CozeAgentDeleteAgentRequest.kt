/*
 * Carries the id of the agent to delete. Both toJson and fromJson map the Kotlin property agentId
 * to the snake_case key "agent_id".
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeAgentDeleteAgentRequest(
    val agentId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "agent_id" to bamValueOrNull(agentId),
        )

    companion object {
        fun fromJson(value: BamValue.ObjectValue?): CozeAgentDeleteAgentRequest? {
            value ?: return null
            return CozeAgentDeleteAgentRequest(
                agentId = readString(value.fields["agent_id"]),
            )
        }
    }
}
