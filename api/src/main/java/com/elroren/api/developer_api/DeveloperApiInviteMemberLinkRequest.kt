/*
 * Describes a request to switch a space's team invite link on or off and names the operation to
 * run, converting it to and from a BAM object. The operation travels as its enum wire value and is
 * matched back by DeveloperApiInviteFunc.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class DeveloperApiInviteMemberLinkRequest(
    /** 空间id */
    val spaceId: String? = null,
    /** 是否开启邀请链接
- true：开启邀请链接
- false：关闭邀请链接 */
    val teamInviteLinkStatus: Boolean? = null,
    /** 操作类型 */
    val func: DeveloperApiInviteFunc? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "team_invite_link_status" to bamValueOrNull(teamInviteLinkStatus),
        "func" to bamValueOrNull(func)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiInviteMemberLinkRequest? = json?.let {
            DeveloperApiInviteMemberLinkRequest(
                readString(it.fields["space_id"]),
                readBoolean(it.fields["team_invite_link_status"]),
                DeveloperApiInviteFunc.fromJson(it.fields["func"])
            )
        }
    }
}
