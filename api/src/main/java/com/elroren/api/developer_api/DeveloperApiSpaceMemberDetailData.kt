/*
 * Holds the detail of one space and its members as a data class that converts to and from the Bam
 * JSON tree, using the same snake_case keys in both directions. Nested values are decoded by their
 * own types: members through DeveloperApiMemberInfo.fromJson and the role through
 * DeveloperApiSpaceRoleType.fromJson. Totals and limits are read with readDouble and kept as
 * Double.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiSpaceMemberDetailData(
    val spaceId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val spaceRoleType: DeveloperApiSpaceRoleType? = null,
    val total: Double? = null,
    val memberInfoList: List<DeveloperApiMemberInfo>? = null,
    val adminTotalNum: Double? = null,
    val memberTotalNum: Double? = null,
    val maxAdminNum: Double? = null,
    val maxMemberNum: Double? = null,
    val teamInviteLinkStatus: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Keys here must match those read in fromJson, or a round trip drops the field. The role and
     * the member list are passed to bamValueOrNull directly, like the plain fields.
     */
    override fun toJson() = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "icon_url" to bamValueOrNull(iconUrl),
        "space_role_type" to bamValueOrNull(spaceRoleType),
        "total" to bamValueOrNull(total),
        "member_info_list" to bamValueOrNull(memberInfoList),
        "admin_total_num" to bamValueOrNull(adminTotalNum),
        "member_total_num" to bamValueOrNull(memberTotalNum),
        "max_admin_num" to bamValueOrNull(maxAdminNum),
        "max_member_num" to bamValueOrNull(maxMemberNum),
        "team_invite_link_status" to bamValueOrNull(teamInviteLinkStatus)
    )

    companion object {
        // A null object returns null. Unlike the member list, which goes through readList and
        // readObject, the raw space_role_type field is handed to
        // DeveloperApiSpaceRoleType.fromJson, so that type decides how the value is read.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSpaceMemberDetailData? = if (json == null) null else DeveloperApiSpaceMemberDetailData(
            spaceId = readString(json.fields["space_id"]),
            name = readString(json.fields["name"]),
            description = readString(json.fields["description"]),
            iconUrl = readString(json.fields["icon_url"]),
            spaceRoleType = DeveloperApiSpaceRoleType.fromJson(json.fields["space_role_type"]),
            total = readDouble(json.fields["total"]),
            memberInfoList = readList(json.fields["member_info_list"]) { value -> readObject(value) { DeveloperApiMemberInfo.fromJson(it) } },
            adminTotalNum = readDouble(json.fields["admin_total_num"]),
            memberTotalNum = readDouble(json.fields["member_total_num"]),
            maxAdminNum = readDouble(json.fields["max_admin_num"]),
            maxMemberNum = readDouble(json.fields["max_member_num"]),
            teamInviteLinkStatus = readBoolean(json.fields["team_invite_link_status"])
        )
    }
}
