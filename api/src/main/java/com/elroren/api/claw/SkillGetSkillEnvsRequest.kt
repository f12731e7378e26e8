/*
 * Names an agent and a skill whose environment values are requested, and converts the pair to and
 * from a BamValue object under "agent_id" and "skill_id".
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class SkillGetSkillEnvsRequest(
    val agentId: String? /* json:"agent_id" */ = null,
    val skillId: String? /* json:"skill_id" */ = null,
): BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SkillGetSkillEnvsRequest? {
            if (json == null) {
                return null
            }
            return SkillGetSkillEnvsRequest(
                agentId = readInt64(json.fields["agent_id"]),
                skillId = readInt64(json.fields["skill_id"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "agent_id" to bamInt64NumberOrNull(agentId),
            "skill_id" to bamInt64NumberOrNull(skillId),
        )
    }
}
