/*
 * Holds the project summary attached to a collaborator application and converts it to and from a
 * BAM object with snake_case keys. toJson and the companion fromJson use the same five keys. A key
 * renamed in one must also be renamed in the other, or that field is lost on a round trip.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * 项目信息
 * 属性:
 *    - projectId: 项目ID
 *    - name: 项目名称
 *    - iconUrl: 项目图标
 *    - projectType: 项目类型
 *    - projectSymbol: 项目标识
 */
data class ProjectCollaboratorApplicationCollaboratorApplyProjectInfo(
    val projectId: String? = null,
    val name: String? = null,
    val iconUrl: String? = null,
    val projectType: Double? = null,
    val projectSymbol: String? = null
) : BamJsonSerializable {
    /**
     * Writes every property, including unset ones, each through bamValueOrNull; projectType is
     * written as a Double.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to bamValueOrNull(projectId),
            "name" to bamValueOrNull(name),
            "icon_url" to bamValueOrNull(iconUrl),
            "project_type" to bamValueOrNull(projectType),
            "project_symbol" to bamValueOrNull(projectSymbol)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCollaboratorApplicationCollaboratorApplyProjectInfo? {
            // A null input yields null rather than an empty instance, so a parent parser can
            // delegate here without its own null check.
            if (json == null) {
                return null
            }
            // Each field is read by its own key, so a missing or mistyped key affects only that
            // property; projectType goes through readDouble, unlike the string fields.
            return ProjectCollaboratorApplicationCollaboratorApplyProjectInfo(
                projectId = readString(json.fields["project_id"]),
                name = readString(json.fields["name"]),
                iconUrl = readString(json.fields["icon_url"]),
                projectType = readDouble(json.fields["project_type"]),
                projectSymbol = readString(json.fields["project_symbol"])
            )
        }
    }
}
