/*
 * Carries the single workspace identifier of a delete-workspace request, sent under the key
 * "workspace_id". fromJson returns null only when it is given no object at all.
 */
package com.elroren.api.claw_workspace

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class WorkspaceDeleteWorkspaceRequest(
    val workspaceId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("workspace_id" to bamValueOrNull(workspaceId))
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): WorkspaceDeleteWorkspaceRequest? {
            if (json == null) return null
            return WorkspaceDeleteWorkspaceRequest(workspaceId = readString(json.fields["workspace_id"]))
        }
    }
}
