/*
 * Carries workspace id strings for a multi-get request. They are written under the workspace_ids
 * key and read back with each element passed through readString.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class WorkspaceMGetWorkspaceRequest(
    val workspaceIds: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "workspace_ids" to workspaceIds.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): WorkspaceMGetWorkspaceRequest? {
            // A null object yields a null request rather than a request with no ids.
            if (json == null) return null
            return WorkspaceMGetWorkspaceRequest(
                workspaceIds = readList(json.fields["workspace_ids"], { value ->
                    readString(value)
                })
            )
        }
    }
}
