/*
 * Maps an agent skill's id, name, description and display name to and from a BamValue object,
 * writing each String property under its snake_case key and reading it back with readString.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Unlike the ids in the section and space types, skill_id goes through bamValueOrNull and
 * readString rather than the int64 helpers.
 */
data class AgentSkillInfo(
    val skillId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val showName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "skill_id" to bamValueOrNull(skillId),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "show_name" to bamValueOrNull(showName),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentSkillInfo? {
            if (json == null) return null
            return AgentSkillInfo(
                skillId = json.fields["skill_id"].readString(),
                name = json.fields["name"].readString(),
                description = json.fields["description"].readString(),
                showName = json.fields["show_name"].readString(),
            )
        }
    }
}
