/*
 * Describes a person record with identity and display fields, joined and invited flags, and two
 * values of their own types, and converts it to and from a BamValue object. toJson and fromJson
 * use the same snake_case keys, so renaming a key in one needs the same change in the other.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class OpenapiAddEnterprisePeopleData(
    val userId: String? = null,
    val name: String? = null,
    val nickName: String? = null,
    val avatarUrl: String? = null,
    val joined: Boolean? = null,
    val invited: Boolean? = null,
    val volcanoUserName: String? = null,
    val peopleType: OpenapiPeopleType? = null,
    val invitedUserStatus: OpenapiInvitedUserStatus? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to bamValueOrNull(userId),
        "name" to bamValueOrNull(name),
        "nick_name" to bamValueOrNull(nickName),
        "avatar_url" to bamValueOrNull(avatarUrl),
        "joined" to bamValueOrNull(joined),
        "invited" to bamValueOrNull(invited),
        "volcano_user_name" to bamValueOrNull(volcanoUserName),
        "people_type" to bamValueOrNull(peopleType),
        "invited_user_status" to bamValueOrNull(invitedUserStatus)
    )

    companion object {
        // A null object gives null rather than an instance with every property null.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiAddEnterprisePeopleData? = json?.let {
            OpenapiAddEnterprisePeopleData(
                userId = readString(json.fields["user_id"]),
                name = readString(json.fields["name"]),
                nickName = readString(json.fields["nick_name"]),
                avatarUrl = readString(json.fields["avatar_url"]),
                joined = readBoolean(json.fields["joined"]),
                invited = readBoolean(json.fields["invited"]),
                volcanoUserName = readString(json.fields["volcano_user_name"]),
                peopleType = OpenapiPeopleType.fromJson(json.fields["people_type"]),
                invitedUserStatus = OpenapiInvitedUserStatus.fromJson(json.fields["invited_user_status"])
            )
        }
    }
}
