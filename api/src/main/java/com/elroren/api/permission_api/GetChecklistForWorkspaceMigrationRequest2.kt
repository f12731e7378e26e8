/*
 * Maps a request carrying a list of workspace ids to and from the BamValue JSON tree: toJson
 * writes the list under "workspace_id_list", and the companion fromJson reads that same key back,
 * parsing each element with readString.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class GetChecklistForWorkspaceMigrationRequest2(
    val workspaceIdList: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "workspace_id_list" to bamValueOrNull(workspaceIdList)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GetChecklistForWorkspaceMigrationRequest2? {
            // A null object yields null rather than a request with every field unset.
            if (json == null) return null

            return GetChecklistForWorkspaceMigrationRequest2(
                workspaceIdList = readList(json.fields["workspace_id_list"]) { readString(it) }
            )
        }
    }
}
