/*
 * Request for the skill category list that carries only the project type, sent and read under the
 * project_type field.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class ApiGetSkillCategoryListRequest(
    /** 项目类型 */
    val projectType: ProjectVibeProjectType? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "project_type" to bamValueOrNull(projectType)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiGetSkillCategoryListRequest? {
            if (json == null) return null
            // The raw field, which may be null, goes straight to ProjectVibeProjectType.fromJson,
            // and that parser decides the result for a missing or unrecognised value.
            return ApiGetSkillCategoryListRequest(
                projectType = ProjectVibeProjectType.fromJson(json.fields["project_type"]),
            )
        }
    }
}
