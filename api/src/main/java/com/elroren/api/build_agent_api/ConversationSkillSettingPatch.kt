/*
 * Converts a skill-setting patch to and from a BamValue object. toJson writes each list under a
 * snake_case key, and fromJson reads the same three keys back. It builds each added or removed
 * skill through ConversationSelectSkill.fromJson and reads filter types as doubles.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class ConversationSkillSettingPatch(
    val addSkills: List<ConversationSelectSkill>? = null,
    val removeSkills: List<ConversationSelectSkill>? = null,
    val filterTypes: List<Double>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "add_skills" to bamValueOrNull(addSkills),
        "remove_skills" to bamValueOrNull(removeSkills),
        "filter_types" to bamValueOrNull(filterTypes),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ConversationSkillSettingPatch? {
            if (json == null) return null
            // A null object gives a null patch, not an empty one. Arguments are positional, so
            // these reads must stay in the order of the declared properties.
            return ConversationSkillSettingPatch(
                readList(json.fields["add_skills"]) { readObject(it) { ConversationSelectSkill.fromJson(it) } },
                readList(json.fields["remove_skills"]) { readObject(it) { ConversationSelectSkill.fromJson(it) } },
                readList(json.fields["filter_types"]) { readDouble(it) },
            )
        }
    }
}
