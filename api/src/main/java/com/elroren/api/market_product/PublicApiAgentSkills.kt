/*
 * Maps an agent and its skill list to and from a BamValue object with snake_case keys. toJson
 * builds the object field by field, and the companion fromJson reads the same keys back, so key
 * names on both sides must stay in step. Each element of the skills list is decoded through
 * readObject and PublicApiSkill.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiAgentSkills (
    /**
     * agent id
     */
    val agentId: String? = null,
    /**
     * agent name
     */
    val agentName: String? = null,
    /**
     * agent icon url
     */
    val agentIconUrl: String? = null,
    val skills: List<PublicApiSkill>? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        // agentId is a String in Kotlin, yet it is written through bamInt64NumberOrNull and read
        // back with readInt64, so agent_id travels as a 64-bit number rather than as text.
        return bamObject(
            "agent_id" to agentId.bamInt64NumberOrNull(),
            "agent_name" to agentName.bamValueOrNull(),
            "agent_icon_url" to agentIconUrl.bamValueOrNull(),
            "skills" to skills.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiAgentSkills? {
            if (json == null) return null
            return PublicApiAgentSkills(
                agentId = json.fields["agent_id"].readInt64(),
                agentName = json.fields["agent_name"].readString(),
                agentIconUrl = json.fields["agent_icon_url"].readString(),
                skills = json.fields["skills"].readList { value -> value.readObject { obj -> PublicApiSkill.fromJson(obj) } }
            )
        }
    }
}
