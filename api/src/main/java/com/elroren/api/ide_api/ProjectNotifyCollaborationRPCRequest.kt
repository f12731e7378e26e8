/*
 * Maps a collaboration notification request between its Kotlin fields and a BAM object value.
 * toJson and fromJson share the same five snake_case keys, so a key renamed in one must also be
 * renamed in the other.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class ProjectNotifyCollaborationRPCRequest(
    val projectId: String? = null, // 项目id
    val inviteUserIds: List<String>? = null, // 被邀请人id列表
    val organizationId: String? = null, // 组织id
    val inviteType: Double? = null, // 邀请类型
    val inviteTime: Double? = null, // 邀请时间
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "project_id" to projectId.bamInt64NumberOrNull(),
            "invite_user_ids" to inviteUserIds.bamInt64ListOrNull(),
            "organization_id" to organizationId.bamValueOrNull(),
            "invite_type" to inviteType.bamValueOrNull(),
            "invite_time" to inviteTime.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectNotifyCollaborationRPCRequest? =
            json?.let {
                ProjectNotifyCollaborationRPCRequest(
                    projectId = it.fields.get("project_id").readInt64(),
                    inviteUserIds = it.fields.get("invite_user_ids").readList { item -> item.readInt64() },
                    organizationId = it.fields.get("organization_id").readString(),
                    inviteType = it.fields.get("invite_type").readDouble(),
                    inviteTime = it.fields.get("invite_time").readDouble(),
                )
            }
    }
}
