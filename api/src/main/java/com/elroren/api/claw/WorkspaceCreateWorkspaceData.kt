/*
 * Wraps one WorkspaceWorkspace under the key workspace. Converting the inner object in both
 * directions is left to WorkspaceWorkspace.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class WorkspaceCreateWorkspaceData(
    val workspace: WorkspaceWorkspace? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workspace" to bamValueOrNull(workspace)
    )

    companion object {
        // A null input returns null. The nested object is parsed only through
        // WorkspaceWorkspace.fromJson inside readObject.
        fun fromJson(json: BamValue.ObjectValue?): WorkspaceCreateWorkspaceData? {
            val source = json ?: return null
            return WorkspaceCreateWorkspaceData(
                workspace = readObject(source.fields["workspace"]) { WorkspaceWorkspace.fromJson(it) }
            )
        }
    }
}
