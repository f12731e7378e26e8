/*
 * Wraps a single WorkspaceWorkspace under the key workspace. It encodes the workspace through
 * bamValueOrNull and rebuilds it on decode by handing the nested object to
 * WorkspaceWorkspace.fromJson.
 */
package com.elroren.api.claw_workspace

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * Workspace data returned by workspace operate.
 */

data class WorkspaceOperateWorkspaceData(
    val workspace: WorkspaceWorkspace? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "workspace" to bamValueOrNull(workspace),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): WorkspaceOperateWorkspaceData? {
            return json?.let { obj ->
                WorkspaceOperateWorkspaceData(
                    workspace = readObject(obj.fields["workspace"]) { WorkspaceWorkspace.fromJson(it) },
                )
            }
        }
    }
}
