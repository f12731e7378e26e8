/*
 * Carries a project id plus lists of permission commands to add and remove, and converts it to and
 * from a JSON-style object that uses snake_case keys. toJson writes the same three keys that
 * fromJson reads back.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

public data class ProjectUpdatePermissionSettingRequest(
    /**
     * 项目ID
     */
    public val projectId: String? = null,
    /**
     * 新增的权限命令列表
     */
    public val addCommands: List<String>? = null,
    /**
     * 移除的权限命令列表
     */
    public val removeCommands: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "add_commands" to bamValueOrNull(addCommands),
        "remove_commands" to bamValueOrNull(removeCommands),
    )

    public companion object {
        // A null input returns null and builds no request. Otherwise each key is read on its own,
        // and both command lists are decoded element by element as strings.
        public fun fromJson(json: BamValue.ObjectValue?): ProjectUpdatePermissionSettingRequest? {
            if (json == null) return null
            return ProjectUpdatePermissionSettingRequest(
                projectId = json.fields["project_id"].readString(),
                addCommands = json.fields["add_commands"].readList { it.readString() },
                removeCommands = json.fields["remove_commands"].readList { it.readString() },
            )
        }
    }
}
