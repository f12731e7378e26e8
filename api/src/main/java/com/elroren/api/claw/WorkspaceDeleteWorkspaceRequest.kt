/*
 * Carries the id of the workspace to delete, converting it to and from a BamValue object. The
 * property workspaceId is stored under the key "workspace_id", and toJson and fromJson must keep
 * using that same key for the id to survive a round trip.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class WorkspaceDeleteWorkspaceRequest(
    val workspaceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "workspace_id" to bamValueOrNull(workspaceId),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): WorkspaceDeleteWorkspaceRequest? {
            if (json == null) return null
            return WorkspaceDeleteWorkspaceRequest(
                workspaceId = readString(json.fields["workspace_id"]),
            )
        }
    }
}
