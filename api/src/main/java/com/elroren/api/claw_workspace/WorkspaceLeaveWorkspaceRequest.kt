/*
 * Carries the workspace ID for a leave-workspace call and converts it to and from a BamValue
 * object under the key workspace_id. toJson writes the same key that fromJson reads, so a value
 * survives a round trip.
 */
package com.elroren.api.claw_workspace

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Leave a workspace.
 */

data class WorkspaceLeaveWorkspaceRequest(
    val workspaceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "workspace_id" to bamValueOrNull((workspaceId as Any?)),
        )
    }

    companion object {
        /**
         * A null input yields null rather than a request object, because the body runs only inside
         * json?.let.
         */
        fun fromJson(json: BamValue.ObjectValue?): WorkspaceLeaveWorkspaceRequest? {
            return json?.let { obj ->
                WorkspaceLeaveWorkspaceRequest(
                    workspaceId = readString(obj.fields["workspace_id"]),
                )
            }
        }
    }
}
