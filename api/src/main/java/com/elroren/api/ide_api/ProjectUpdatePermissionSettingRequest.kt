/*
 * Carries the same three fields under the same keys as the RPC request class. Here project_id is
 * written with bamValueOrNull and read with readString, so it goes through the generic string
 * helpers instead of the int64 ones.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class ProjectUpdatePermissionSettingRequest(
    val projectId: String? = null,
    val addCommands: List<String>? = null,
    val removeCommands: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to projectId.bamValueOrNull(),
            "add_commands" to addCommands.bamValueOrNull(),
            "remove_commands" to removeCommands.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectUpdatePermissionSettingRequest? {
            if (json == null) {
                return null
            }
            return ProjectUpdatePermissionSettingRequest(
                projectId = json.fields["project_id"].readString(),
                addCommands = json.fields["add_commands"].readList { it.readString() },
                removeCommands = json.fields["remove_commands"].readList { it.readString() }
            )
        }
    }
}
