/*
 * Request for the skill list, filtered by project type, category types, space and component
 * sources. Each enum list is read one element at a time through its enum's fromJson. spaceId stays
 * a String in Kotlin but passes through int64 helpers on the wire.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList

data class ApiGetSkillListRequest(
    /** 项目类型 */
    val projectType: ProjectVibeProjectType? = null,
    /** 分类 */
    val categoryTypeList: List<CommonSkillCategoryType>? = null,
    /** 空间ID */
    val spaceId: String? = null,
    /** 组件来源 */
    val sourceList: List<CommonSkillSource>? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "project_type" to bamValueOrNull(projectType),
        "category_type_list" to bamValueOrNull(categoryTypeList),
        "space_id" to bamInt64NumberOrNull(spaceId),
        "source_list" to bamValueOrNull(sourceList)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiGetSkillListRequest? {
            if (json == null) return null
            return ApiGetSkillListRequest(
                projectType = ProjectVibeProjectType.fromJson(json.fields["project_type"]),
                categoryTypeList = readList(json.fields["category_type_list"]) { e -> CommonSkillCategoryType.fromJson(e) },
                spaceId = readInt64(json.fields["space_id"]),
                sourceList = readList(json.fields["source_list"]) { e -> CommonSkillSource.fromJson(e) },
            )
        }
    }
}
