/*
 * Describes a project update request: a project ID plus a name, description, icon uri and nested
 * project settings. toJson maps each property to a snake_case key, and fromJson maps it back.
 * project_id is the only field with its own encoding. The String is written through
 * bamInt64NumberOrNull and read back with readInt64, so callers hold the ID as text while its
 * field comment calls for an int64 number.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 更新项目请求
 */
data class ProjectUpdateVibeProjectRequest(
    /** 待更新的项目ID，以 int64 数值序列化 */
    val projectId: String? = null,
    /** 新的项目名称 */
    val name: String? = null,
    /** 新的项目描述 */
    val description: String? = null,
    /** 新的项目图标 uri */
    val iconUri: String? = null,
    /** 项目配置 */
    val projectSettings: ProjectProjectSettings? = null,
) : BamJsonSerializable {
    /**
     * project_id uses bamInt64NumberOrNull instead of bamValueOrNull. Adding a property means
     * adding a key here and a matching argument in the fromJson constructor call.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamInt64NumberOrNull(),
        "name" to name.bamValueOrNull(),
        "description" to description.bamValueOrNull(),
        "icon_uri" to iconUri.bamValueOrNull(),
        "project_settings" to projectSettings.bamValueOrNull()
    )

    companion object {
        // Returns null for a null object; project_id is read back with readInt64, and
        // project_settings is decoded by ProjectProjectSettings.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): ProjectUpdateVibeProjectRequest? {
            if (json == null) return null
            return ProjectUpdateVibeProjectRequest(
                projectId = json.fields["project_id"].readInt64(),
                name = json.fields["name"].readString(),
                description = json.fields["description"].readString(),
                iconUri = json.fields["icon_uri"].readString(),
                projectSettings = json.fields["project_settings"].readObject { ProjectProjectSettings.fromJson(it) }
            )
        }
    }
}
