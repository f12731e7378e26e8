/*
 * Builds the request that adds a hub skill to a sandbox. It carries a sandbox identity value, a
 * skill, an agent, a PAT token and a product, and converts them to and from a BamValue object
 * under snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class SkillSandboxSkillHubAddRequest(
    val sandboxIdentityTicket: String? /* json:"sandbox_identity_ticket" */ = null,
    val skillId: String? /* json:"skill_id" */ = null,
    val agentId: String? /* json:"agent_id" */ = null,
    val patToken: String? /* json:"pat_token" */ = null,
    val productId: String? /* json:"product_id" */ = null,
): BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SkillSandboxSkillHubAddRequest? {
            if (json == null) {
                return null
            }
            return SkillSandboxSkillHubAddRequest(
                sandboxIdentityTicket = readString(json.fields["sandbox_identity_ticket"]),
                skillId = readString(json.fields["skill_id"]),
                agentId = readInt64(json.fields["agent_id"]),
                patToken = readString(json.fields["pat_token"]),
                productId = readInt64(json.fields["product_id"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        // toJson writes each field under the same key fromJson reads it from, pat_token included,
        // so a round trip keeps every value paired with its key.
        return bamObject(
            "sandbox_identity_ticket" to bamValueOrNull(sandboxIdentityTicket),
            "skill_id" to bamValueOrNull(skillId),
            "agent_id" to bamInt64NumberOrNull(agentId),
            "pat_token" to bamValueOrNull(patToken),
            "product_id" to bamInt64NumberOrNull(productId),
        )
    }
}
