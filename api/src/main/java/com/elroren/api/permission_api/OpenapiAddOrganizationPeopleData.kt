/*
 * Describes a person added to an organization and converts it to and from a BAM object value.
 * toJson writes each property under a snake_case key, and the companion fromJson reads the same
 * keys back, so a key renamed in one method must be renamed in the other or that field will not
 * survive a round trip. The people type is parsed by OpenapiPeopleType.fromJson, and the other
 * fields go through readString or readBoolean.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * 添加的组织成员信息
 */
data class OpenapiAddOrganizationPeopleData(
    val peopleType: OpenapiPeopleType? = null,
    /** 添加的成员ID */
    val userId: String? = null,
    /** 添加的成员名字 */
    val name: String? = null,
    /** 添加的成员用户名 */
    val userName: String? = null,
    /** 添加的成员头像 */
    val avatarUrl: String? = null,
    /** 是否已加入组织 */
    val joined: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "people_type" to bamValueOrNull(peopleType),
            "user_id" to bamValueOrNull(userId),
            "name" to bamValueOrNull(name),
            "user_name" to bamValueOrNull(userName),
            "avatar_url" to bamValueOrNull(avatarUrl),
            "joined" to bamValueOrNull(joined)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiAddOrganizationPeopleData? {
            // A null input yields null rather than an object whose fields are all null. A key
            // missing from fields is passed to its reader as null, because Map lookup returns
            // null.
            if (json == null) return null
            return OpenapiAddOrganizationPeopleData(
                peopleType = OpenapiPeopleType.fromJson(json.fields["people_type"]),
                userId = readString(json.fields["user_id"]),
                name = readString(json.fields["name"]),
                userName = readString(json.fields["user_name"]),
                avatarUrl = readString(json.fields["avatar_url"]),
                joined = readBoolean(json.fields["joined"]),
            )
        }
    }
}
