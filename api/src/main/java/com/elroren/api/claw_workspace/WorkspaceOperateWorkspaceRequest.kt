/*
 * Describes an operation to apply to one workspace, made of the workspace ID plus a
 * WorkspaceWorkspaceOperation, stored under workspace_id and operation. Encoding and decoding
 * mirror each other, so the same keys are written and read.
 */
package com.elroren.api.claw_workspace

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Operate workspace.
 */

data class WorkspaceOperateWorkspaceRequest(
    val workspaceId: String? = null,
    val operation: WorkspaceWorkspaceOperation? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "workspace_id" to bamValueOrNull((workspaceId as Any?)),
            "operation" to bamValueOrNull(operation),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): WorkspaceOperateWorkspaceRequest? {
            return json?.let { obj ->
                WorkspaceOperateWorkspaceRequest(
                    workspaceId = readString(obj.fields["workspace_id"]),
                    operation = WorkspaceWorkspaceOperation.fromJson(obj.fields["operation"]),
                )
            }
        }
    }
}
