/*
 * Wraps a single WorkspaceWorkspace under the key workspace as the payload of a workspace update.
 * Its shape and decoding path are the same as WorkspaceOperateWorkspaceData.
 */
package com.elroren.api.claw_workspace

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * Workspace data returned by workspace update.
 */

data class WorkspaceUpdateWorkspaceData(
    val workspace: WorkspaceWorkspace? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "workspace" to bamValueOrNull(workspace),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): WorkspaceUpdateWorkspaceData? {
            // A null input yields null, and otherwise the workspace field is passed to readObject
            // with WorkspaceWorkspace.fromJson as the decoder.
            return json?.let { obj ->
                WorkspaceUpdateWorkspaceData(
                    workspace = readObject(obj.fields["workspace"]) { WorkspaceWorkspace.fromJson(it) },
                )
            }
        }
    }
}
