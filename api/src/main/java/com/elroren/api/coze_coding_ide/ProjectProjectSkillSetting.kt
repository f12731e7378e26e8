/*
 * Carries a project's skill settings: the selected skills as nested objects, filter types as
 * doubles, and removed skill ids. toJson and fromJson use the same three snake_case keys.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class ProjectProjectSkillSetting(
    val skills: List<ProjectProjectSelectSkill>? = null,
    val filterTypes: List<Double>? = null,
    val removedSkillIds: List<String>? = null,) : BamJsonSerializable {
    



    /**
     * removedSkillIds are strings in Kotlin but go out through the int64 list helper, matching
     * fromJson, which reads each element with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("skills" to bamValueOrNull(skills), "filter_types" to bamValueOrNull(filterTypes), "removed_skill_ids" to bamInt64ListOrNull(removedSkillIds), )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectProjectSkillSetting? {
            if (json == null) return null
            // Each skill element is decoded on its own through ProjectProjectSelectSkill.fromJson.
            return ProjectProjectSkillSetting(skills = readList(json.fields["skills"]) { readObject(it) { obj -> ProjectProjectSelectSkill.fromJson(obj) } }, filterTypes = readList(json.fields["filter_types"]) { readDouble(it) }, removedSkillIds = readList(json.fields["removed_skill_ids"]) { readInt64(it) }, )
        }
    }
}
