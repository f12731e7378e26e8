/*
 * Carries the paging parameters for listing joined projects, namely limit, offset and target type,
 * and converts them to and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * ListInvitedProjectReq
 *
 *
 * 已加入项目列表请求
 */
data class ProjectInviteListInvitedProjectRequest(
    val limit: Double? = null,

    val offset: String? = null,

    val targetType: CommonCollaborationTargetType? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "limit" to bamValueOrNull(limit),
            "offset" to bamValueOrNull(offset),
            "target_type" to bamValueOrNull(targetType),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectInviteListInvitedProjectRequest? {
            if (json == null) return null
            // target_type is decoded by CommonCollaborationTargetType.fromJson from the raw field
            // value rather than by a read helper, so which forms it accepts is set by that type.
            return ProjectInviteListInvitedProjectRequest(
                limit = readDouble(json.fields["limit"]),
                offset = readString(json.fields["offset"]),
                targetType = CommonCollaborationTargetType.fromJson(json.fields["target_type"])
            )
        }
    }
}
