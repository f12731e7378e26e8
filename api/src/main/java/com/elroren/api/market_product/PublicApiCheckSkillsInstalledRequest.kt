/*
 * Carries three id lists for a skills-installed check and converts them to and from a BamValue
 * object. Each list is declared as List<String> but is written with bamInt64ListOrNull and read
 * element by element with readInt64, so toJson and fromJson use the same Int64 helpers under
 * agent_ids, skill_ids and skill_set_ids.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64
import com.elroren.api.readList

data class PublicApiCheckSkillsInstalledRequest(
    val agentIds: List<String>? = null,
    val skillIds: List<String>? = null,
    val skillSetIds: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_ids" to bamInt64ListOrNull(agentIds),
        "skill_ids" to bamInt64ListOrNull(skillIds),
        "skill_set_ids" to bamInt64ListOrNull(skillSetIds),
    )

    companion object {
        // A null object gives null; otherwise each list is read on its own through readList.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiCheckSkillsInstalledRequest? = json?.let {
            PublicApiCheckSkillsInstalledRequest(
                agentIds = readList(it.fields["agent_ids"]) { value -> readInt64(value) },
                skillIds = readList(it.fields["skill_ids"]) { value -> readInt64(value) },
                skillSetIds = readList(it.fields["skill_set_ids"]) { value -> readInt64(value) },
            )
        }
    }
}
