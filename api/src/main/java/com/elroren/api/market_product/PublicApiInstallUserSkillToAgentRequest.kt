/*
 * Carries the request that installs one of the user's skills onto an agent, mapping skillId and
 * agentId to the keys skill_id and agent_id.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

public data class PublicApiInstallUserSkillToAgentRequest(
    val skillId: String? = null,
    val agentId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "skill_id" to bamInt64NumberOrNull(skillId),
        "agent_id" to bamInt64NumberOrNull(agentId)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiInstallUserSkillToAgentRequest? {
            if (json == null) {
                return null
            }
            return PublicApiInstallUserSkillToAgentRequest(
                skillId = readInt64(json.fields["skill_id"]),
                agentId = readInt64(json.fields["agent_id"])
            )
        }
    }
}
