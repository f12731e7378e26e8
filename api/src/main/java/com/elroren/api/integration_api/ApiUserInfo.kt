/*
 * Describes a user profile with four optional String fields and maps it to and from a BamValue
 * object, renaming each to a snake_case key such as nick_name.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ApiUserInfo(
    val creatorId: String? = null,
    val username: String? = null,
    val nickName: String? = null,
    val avatarUrl: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "creator_id" to bamInt64NumberOrNull(creatorId),
        "username" to bamValueOrNull(username),
        "nick_name" to bamValueOrNull(nickName),
        "avatar_url" to bamValueOrNull(avatarUrl)
    )
    companion object { fun fromJson(json: BamValue.ObjectValue?): ApiUserInfo? { if (json == null) return null; return ApiUserInfo(
        creatorId = readInt64(json.fields.get("creator_id")),
        username = readString(json.fields.get("username")),
        nickName = readString(json.fields.get("nick_name")),
        avatarUrl = readString(json.fields.get("avatar_url"))
    ) } }
}
