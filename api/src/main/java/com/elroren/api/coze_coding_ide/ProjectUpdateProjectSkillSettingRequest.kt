/*
 * Describes a change to a project's skill selection as lists of ProjectProjectSelectSkill entries
 * to add and remove, keyed by project_id. Unlike the permission request, whose lists hold plain
 * strings, each list element here is a nested object.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ProjectUpdateProjectSkillSettingRequest(
    public val projectId: String? = null,
    /**
     * 新增的skill列表
     */
    public val addSkills: List<ProjectProjectSelectSkill>? = null,
    /**
     * 移除的skill列表
     */
    public val removeSkills: List<ProjectProjectSelectSkill>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "add_skills" to bamValueOrNull(addSkills),
        "remove_skills" to bamValueOrNull(removeSkills),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectUpdateProjectSkillSettingRequest? {
            if (json == null) return null
            return ProjectUpdateProjectSkillSettingRequest(
                projectId = json.fields["project_id"].readString(),
                addSkills = json.fields["add_skills"].readList { it.readObject { obj -> ProjectProjectSelectSkill.fromJson(obj) } },
                removeSkills = json.fields["remove_skills"].readList { it.readObject { obj -> ProjectProjectSelectSkill.fromJson(obj) } },
            )
        }
    }
}
