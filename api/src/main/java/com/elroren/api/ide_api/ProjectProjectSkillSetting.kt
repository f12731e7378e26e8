/*
 * Holds a project's selected skills, filter types and removed skill ids, and converts them to and
 * from a BamValue object under the keys skills, filter_types and removed_skill_ids.
 */
package com.elroren.api.ide_api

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
    val removedSkillIds: List<String>? = null,
) : BamJsonSerializable {
    /**
     * Removed skill ids are written through the int64 list helper rather than bamValueOrNull, and
     * fromJson reads them back item by item with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "skills" to bamValueOrNull(skills),
            "filter_types" to bamValueOrNull(filterTypes),
            "removed_skill_ids" to bamInt64ListOrNull(removedSkillIds)
    )

    companion object {
        // Each skill element is decoded through ProjectProjectSelectSkill.fromJson; a null object
        // gives null.
        fun fromJson(json: BamValue.ObjectValue?): ProjectProjectSkillSetting? = json?.let {
            ProjectProjectSkillSetting(
                readList(it.fields["skills"]) { item -> readObject(item) { ProjectProjectSelectSkill.fromJson(it) } },
                readList(it.fields["filter_types"]) { item -> readDouble(item) },
                readList(it.fields["removed_skill_ids"]) { item -> readInt64(item) }
            )
        }
    }
}
