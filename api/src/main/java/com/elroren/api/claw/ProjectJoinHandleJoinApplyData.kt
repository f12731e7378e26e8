/*
 * Carries the data block of a handle_join_apply reply: a member count read as a Double and two
 * apply counts kept as strings. Each is converted to and from a BamValue object under snake_case
 * keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64

/**
 * handle_join_apply 的 data 字段。
 */
public data class ProjectJoinHandleJoinApplyData(
    public val currentMemberCount: Double? = null,
    public val projectJoinApplyCnt: String? = null,
    public val workspaceJoinApplyCnt: String? = null,
) : BamJsonSerializable {
    /**
     * The two counts are written with bamInt64NumberOrNull and read with readInt64, so they stay
     * strings in Kotlin, while currentMemberCount takes the Double path. Each key string must
     * match between toJson and fromJson.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "current_member_count" to bamValueOrNull(currentMemberCount),
        "project_join_apply_cnt" to bamInt64NumberOrNull(projectJoinApplyCnt),
        "workspace_join_apply_cnt" to bamInt64NumberOrNull(workspaceJoinApplyCnt),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectJoinHandleJoinApplyData? = json?.let { ProjectJoinHandleJoinApplyData(
            currentMemberCount = readDouble(it.fields["current_member_count"]),
            projectJoinApplyCnt = readInt64(it.fields["project_join_apply_cnt"]),
            workspaceJoinApplyCnt = readInt64(it.fields["workspace_join_apply_cnt"]),
        ) }
    }
}
