/*
 * Builds the handle_join_apply request from an action, project and apply ids, and a workspace id,
 * and converts it to and from a BamValue object under snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * handle_join_apply 请求。
 */
public data class ProjectJoinHandleJoinApplyRequest(
    public val action: ProjectJoinJoinApplyAction? = null,
    public val projectId: String? = null,
    public val applyId: String? = null,
    public val workspaceId: String? = null,
) : BamJsonSerializable {
    /**
     * projectId and applyId use the Int64 helpers. workspaceId is also a String, but it is written
     * with bamValueOrNull and read with readString. Keep the helper for each key matched between
     * toJson and fromJson.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "action" to bamValueOrNull(action),
        "project_id" to bamInt64NumberOrNull(projectId),
        "apply_id" to bamInt64NumberOrNull(applyId),
        "workspace_id" to bamValueOrNull(workspaceId),
    )

    public companion object {
        // action is parsed from the raw field by ProjectJoinJoinApplyAction.fromJson, not by a
        // read helper. A null json gives a null request.
        public fun fromJson(json: BamValue.ObjectValue?): ProjectJoinHandleJoinApplyRequest? = json?.let { ProjectJoinHandleJoinApplyRequest(
            action = ProjectJoinJoinApplyAction.fromJson(it.fields["action"]),
            projectId = readInt64(it.fields["project_id"]),
            applyId = readInt64(it.fields["apply_id"]),
            workspaceId = readString(it.fields["workspace_id"]),
        ) }
    }
}
