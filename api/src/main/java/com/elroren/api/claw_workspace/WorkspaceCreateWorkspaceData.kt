/*
 * Wraps the single workspace object carried in a create-workspace response body and converts it to
 * and from a BamValue object under the key "workspace".
 */
package com.elroren.api.claw_workspace

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class WorkspaceCreateWorkspaceData(
    val workspace: WorkspaceWorkspace? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("workspace" to bamValueOrNull(workspace))
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): WorkspaceCreateWorkspaceData? {
            if (json == null) return null
            // This key must match the one written in toJson, or a round trip loses the workspace.
            return WorkspaceCreateWorkspaceData(workspace = readObject(json.fields["workspace"]) { v -> WorkspaceWorkspace.fromJson(v) })
        }
    }
}
