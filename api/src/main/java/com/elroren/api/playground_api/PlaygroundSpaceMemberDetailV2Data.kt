/*
 * Converts a space's member-detail record to and from the BamValue object model. The data class
 * holds the fields, toJson writes each one under a snake_case key, and the companion's fromJson
 * reads the same keys back into the constructor. organizationId is the only field written with
 * bamInt64NumberOrNull and read with readInt64 instead of the string helpers. The key names in the
 * two methods must stay identical, or a value written by toJson will not be found by fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an instance can be built with only some
 * fields set.
 */
data class PlaygroundSpaceMemberDetailV2Data(
    val spaceId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val spaceRoleType: PlaygroundSpaceRoleType? = null,
    val total: Double? = null,
    val memberInfoList: List<PlaygroundMemberInfo>? = null,
    val adminTotalNum: Double? = null,
    val memberTotalNum: Double? = null,
    val maxAdminNum: Double? = null,
    val maxMemberNum: Double? = null,
    val teamInviteLinkStatus: Boolean? = null,
    val bindVolcanoInfo: PlaygroundBindVolcanoInfo? = null,
    val spaceConfigDetails: PlaygroundSpaceConfigDetails? = null,
    val enterpriseId: String? = null,
    // Serialized as an int64 number, kept as a string here
    val organizationId: String? = null,
    val memberNumStrategy: PlaygroundResourceStrategy? = null,
    val canPublishInSpace: Boolean? = null,
    val organizationIdStr: String? = null,
) : BamJsonSerializable {

    /**
     * Each property is written through bamValueOrNull except organizationId, which goes through
     * bamInt64NumberOrNull to match the readInt64 call in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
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
        "team_invite_link_status" to bamValueOrNull(teamInviteLinkStatus),
        "bind_volcano_info" to bamValueOrNull(bindVolcanoInfo),
        "space_config_details" to bamValueOrNull(spaceConfigDetails),
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "organization_id" to bamInt64NumberOrNull(organizationId),
        "member_num_strategy" to bamValueOrNull(memberNumStrategy),
        "can_publish_in_space" to bamValueOrNull(canPublishInSpace),
        "organization_id_str" to bamValueOrNull(organizationIdStr),
    )

    /**
     * Holds the decoding side, so a value can be rebuilt from a parsed object without an existing
     * instance.
     */
    companion object {
        // Each key is looked up in json.fields and handed to a reader that matches the property's
        // type. Nested records are read through readObject with their own fromJson, and the list
        // is read item by item.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundSpaceMemberDetailV2Data? {
            // A null object yields a null result, not an instance with every field null.
            if (json == null) {
                return null
            }
            // Arguments are passed by position, so their order must follow the constructor's
            // parameter order. For example, swapping the name and description lines would still
            // compile, since both are String?, but each value would land in the other property.
            return PlaygroundSpaceMemberDetailV2Data(
                readString(json.fields["space_id"]),
                readString(json.fields["name"]),
                readString(json.fields["description"]),
                readString(json.fields["icon_url"]),
                PlaygroundSpaceRoleType.fromJson(json.fields["space_role_type"]),
                readDouble(json.fields["total"]),
                readList(json.fields["member_info_list"]) { value ->
                    readObject(value) { item -> PlaygroundMemberInfo.fromJson(item) }
                },
                readDouble(json.fields["admin_total_num"]),
                readDouble(json.fields["member_total_num"]),
                readDouble(json.fields["max_admin_num"]),
                readDouble(json.fields["max_member_num"]),
                readBoolean(json.fields["team_invite_link_status"]),
                readObject(json.fields["bind_volcano_info"]) { value -> PlaygroundBindVolcanoInfo.fromJson(value) },
                readObject(json.fields["space_config_details"]) { value -> PlaygroundSpaceConfigDetails.fromJson(value) },
                readString(json.fields["enterprise_id"]),
                readInt64(json.fields["organization_id"]),
                PlaygroundResourceStrategy.fromJson(json.fields["member_num_strategy"]),
                readBoolean(json.fields["can_publish_in_space"]),
                readString(json.fields["organization_id_str"]),
            )
        }
    }
}
