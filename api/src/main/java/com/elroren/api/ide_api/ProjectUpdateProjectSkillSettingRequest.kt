/*
 * Holds a project id and two lists of ProjectProjectSelectSkill, one to add and one to remove.
 * toJson writes the camelCase properties under the snake_case keys "project_id", "add_skills" and
 * "remove_skills", and fromJson reads those same keys back.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectUpdateProjectSkillSettingRequest(
    val projectId: String? = null,
    val addSkills: List<ProjectProjectSelectSkill>? = null,
    val removeSkills: List<ProjectProjectSelectSkill>? = null
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "project_id" to projectId.bamValueOrNull(),
        "add_skills" to addSkills.bamValueOrNull(),
        "remove_skills" to removeSkills.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: ObjectValue?): ProjectUpdateProjectSkillSettingRequest? {
            if (json == null) return null
            return ProjectUpdateProjectSkillSettingRequest(
                projectId = readString(json.fields["project_id"]),
                addSkills = readList(json.fields["add_skills"]) { item ->
                    readObject(item, ProjectProjectSelectSkill.Companion::fromJson)
                },
                removeSkills = readList(json.fields["remove_skills"]) { item ->
                    readObject(item, ProjectProjectSelectSkill.Companion::fromJson)
                }
            )
        }
    }
}
