/*
 * Converts a skill-removal request, made of a skill ID, an agent ID and a scope, to and from a
 * BamValue object: toJson writes each field under a snake_case key, and the companion fromJson
 * reads those keys back and passes the scope field to ProductCommonUserSkillScope.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

/**
 * Remove skill request
 *
 * @property skillId Skill ID
 * @property agentId Agent ID
 * @property scope Scope
 */
public data class PublicApiRemoveSkillRequest(
    public val skillId: String? = null,
    public val agentId: String? = null,
    public val scope: ProductCommonUserSkillScope? = null,
) : BamJsonSerializable {
    /**
     * Both IDs are Strings written with bamInt64NumberOrNull, and the scope goes through
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "skill_id" to bamInt64NumberOrNull(skillId),
        "agent_id" to bamInt64NumberOrNull(agentId),
        "scope" to bamValueOrNull(scope),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiRemoveSkillRequest? {
            if (json == null) return null
            return PublicApiRemoveSkillRequest(
                skillId = readInt64((json.fields["skill_id"])),
                agentId = readInt64((json.fields["agent_id"])),
                scope = ProductCommonUserSkillScope.fromJson((json.fields["scope"])),
            )
        }
    }
}
