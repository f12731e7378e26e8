/*
 * Holds a project id and two lists of commands, one to add and one to remove, and maps them to and
 * from a BamValue object under snake_case keys. toJson writes project_id with
 * bamInt64NumberOrNull, and fromJson reads it back with readInt64 into the String field.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class ProjectUpdatePermissionSettingRPCRequest(
    val projectId: String? = null,
    val addCommands: List<String>? = null,
    val removeCommands: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to projectId.bamInt64NumberOrNull(),
            "add_commands" to addCommands.bamValueOrNull(),
            "remove_commands" to removeCommands.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectUpdatePermissionSettingRPCRequest? {
            if (json == null) {
                // A null object gives a null result, not a request whose fields are all null.
                return null
            }
            return ProjectUpdatePermissionSettingRPCRequest(
                projectId = json.fields["project_id"].readInt64(),
                addCommands = json.fields["add_commands"].readList { it.readString() },
                removeCommands = json.fields["remove_commands"].readList { it.readString() }
            )
        }
    }
}
