/*
 * Request naming the skill and the agent whose draft is to be cleaned. Both ids are held as
 * Strings but go through the int64 helpers in both directions: bamInt64NumberOrNull on write and
 * readInt64 on read.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class PublicApiCleanSkillDraftRequest(
	val skillId: String? = null,
	val agentId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
		"skill_id" to skillId.bamInt64NumberOrNull(),
		"agent_id" to agentId.bamInt64NumberOrNull()
	)

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiCleanSkillDraftRequest? {
            if (json == null) return null
            return PublicApiCleanSkillDraftRequest(
				skillId = readInt64(json.fields["skill_id"]),
				agentId = readInt64(json.fields["agent_id"])
            )
        }
    }
}
